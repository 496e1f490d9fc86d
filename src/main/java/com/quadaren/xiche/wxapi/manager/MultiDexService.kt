/*
 * Installs MultiDex for the application, then sends an empty Message to the Messenger under
 * "MESSENGER" if one was passed.
 */
package com.quadaren.xiche.wxapi.manager

import android.app.IntentService
import android.content.Intent
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.support.multidex.MultiDex

/**
 * 在独立进程中安装 MultiDex，完成后通知调用方并结束本进程
 */
class MultiDexService :IntentService("MultiDexService") {

    override fun onHandleIntent(intent: Intent?) {
        val replyTo: Messenger? = intent?.getParcelableExtra("MESSENGER")
        MultiDex.install(application)
        replyTo?.send(Message())
        // Killing the process ends it at once, so the reply has to be sent before this line.
        Process.killProcess(Process.myPid())
    }
}
