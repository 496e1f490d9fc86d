/*
 * Splash screen that waits two seconds and then opens either login choice or the main page,
 * depending on the stored user. init marks a user with a uid as status 4, saves the user, and
 * posts a delayed message chosen by status. The handler opens the matching screen and finishes the
 * splash for each message. onDestroy drops any message still pending.
 */
package com.quadaren.xiche.wxapi.ui.activity

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.bean.request.UserInfo
import com.quadaren.xiche.wxapi.manager.UserInfoManager

class SplashActivity : Activity() {

    companion object {
    }

    /**
     * Read once, when the activity is constructed; init changes it and saves it back.
     */
    private val userInfo: UserInfo = UserInfoManager.getInstance().userInfo
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 1001: go to login choice, 1003: go to main page, anything else just closes
            when (msg.what) {
                1001 -> LoginChooseActivity.launch(this@SplashActivity)
                1003 -> MainActivity.start(this@SplashActivity)
            }
            // finish runs for every message, including 1002, which has no screen to open.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }


    fun init() {
        setContentView(R.layout.activity_splash)
        setStatusBarTransparent(this)
        // A null or empty uid counts as not logged in.
        val isBackLogin = userInfo.uid?.isNotEmpty() ?: false
        if (isBackLogin) {
            userInfo.status = 4
        }
        // The user is saved on every start, whether or not status was changed.
        UserInfoManager.getInstance().saveUserInfo(userInfo)
        val isNormal = userInfo.uid?.isNotEmpty() ?: false
        if (isNormal) {
            when (userInfo.status) {
                // The delay is 1000 * 2 = 2000 ms.
                0 -> handler.sendEmptyMessageDelayed(1001, 1000 * 2.toLong())

                1 -> handler.sendEmptyMessageDelayed(1002, 1000 * 2.toLong())
                2 -> handler.sendEmptyMessageDelayed(1002, 1000 * 2.toLong())
                3 -> handler.sendEmptyMessageDelayed(1002, 1000 * 2.toLong())
                4 -> handler.sendEmptyMessageDelayed(1003, 1000 * 2.toLong())
            }
        } else {
            if (!isNormal) {
                handler.sendEmptyMessageDelayed(1001, 1000 * 2.toLong())
            }
        }


    }

    private fun setStatusBarTransparent(activity: Activity) {
        // From Lollipop on, the layout goes behind a transparent status bar; on KitKat the
        // translucent-status flag is added instead; below KitKat nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                val decorView = window.decorView
                val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
            } else {
                val window = activity.window
                val localLayoutParams = window.attributes
                localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        localLayoutParams.flags
                window.attributes = localLayoutParams
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending message stops the next screen from opening after the splash is left
        // early.
        handler.removeCallbacksAndMessages(null)

    }
}
