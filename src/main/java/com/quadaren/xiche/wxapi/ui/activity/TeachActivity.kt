/*
 * Shows an animated tutorial GIF bundled in the app assets; start opens this screen with the app's
 * usual transition.
 */
package com.quadaren.xiche.wxapi.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.base.BaseActivity
import com.zenravik.car.di.module.GlideApp

class TeachActivity : BaseActivity() {

    companion object {
        fun start(context: Activity) {
            val intent = Intent(context, TeachActivity::class.java)
            context.overridePendingTransition(R.anim.anim_splash_out, R.anim.anim_hold)
            context.startActivity(intent)
        }
    }

    override fun init() {
        setContentView(R.layout.activity_teach)
        setStatusBarMode(false,R.color.wash)
        // Glide is tied to the application instance rather than this activity; asGif keeps the
        // animation, and the asset is referenced as a file URL.
        GlideApp.with(App.instance)
                .asGif()
                .load("file:///android_asset/teach.gif")
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(findViewById<ImageView>(R.id.iv_teach))


    }
}
