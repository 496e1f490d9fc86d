package com.zenravik.car.manager

import android.app.IntentService
import android.content.Intent
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.support.multidex.MultiDex

class MultiDexService : IntentService("MultiDexService") {
    override fun onHandleIntent(intent: Intent?) {

        val messenger: Messenger? = intent?.getParcelableExtra("MESSENGER")
        // Installs the secondary dex files before replying, so the sender only hears back once
        // installation has finished.
        MultiDex.install(application)
        messenger?.send(Message())

        // This service runs only to install the secondary dex files, so its process ends here
        Process.killProcess(Process.myPid())
    }
}
