/*
 * Shows a screen that plays the bundled teach.gif animation from the app assets, with a back
 * button that closes the screen.
 */
package com.zenravik.car.ui.activity

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.di.module.GlideApp

class TeachActivity : BaseActivity() {

    override fun init() {
        setContentView(R.layout.activity_teach)
        //沉浸式
        setStatusBar(false, R.color.wash)

        //加载动画
        GlideApp.with(App.instance)
            .asGif()
            .load("file:///android_asset/teach.gif")
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(findViewById<ImageView>(R.id.iv_teach))

        // The back icon only finishes this activity and sets no result.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
