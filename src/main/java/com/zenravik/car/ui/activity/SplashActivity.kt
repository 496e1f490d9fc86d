/*
 * Shows a splash screen for two seconds, then opens the login chooser if the stored user id is 0,
 * or else the main screen. init posts one delayed message to the handler, and handleMessage starts
 * the chosen activity and then finishes the splash.
 */
package com.zenravik.car.ui.activity

import android.os.Handler
import android.os.Message
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.startActivityWithData

class SplashActivity : BaseActivity(), IBaseView {
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                LOGIN -> startActivityWithData(LoginChooseActivity::class.java)
                INIT -> startActivityWithData(MainActivity::class.java)
                else -> { }
            }
            // Runs for any message code, so the splash closes once a message has been handled.
            finish()
        }
    }

    override fun init() {
        injectActivity(this)

        setContentView(R.layout.activity_splash)
        //沉浸式
        setStatusBar(false, R.color.summer_sky)

        var needsLogin = false
        if (mManager.userInfo.uid == 0)
            needsLogin = true

        if (needsLogin)
            handler.sendEmptyMessageDelayed(LOGIN, 2000)
        else
            handler.sendEmptyMessageDelayed(INIT, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dropping pending messages stops navigation from firing after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val LOGIN = 1001
        const val INIT = 1003
    }
}
