/*
 * Handles JPush broadcasts by action. A custom message is re-sent as a local broadcast, and a
 * tapped notification opens MainActivity carrying the push extras. The other actions only read a
 * value or do nothing, so they have no visible effect.
 */
package com.zenravik.car.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.zenravik.car.ui.activity.MainActivity

class MyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras
        when(intent.action) {
            "cn.jpush.android.intent.REGISTRATION" -> bundle.getString("cn.jpush.android.REGISTRATION_ID")
            // A custom message goes on to the main screen's local receiver, which shows it.
            "cn.jpush.android.intent.MESSAGE_RECEIVED" -> LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent("MESSAGE_RECEIVED_ACTION").putExtra("message", bundle.getString("cn.jpush.android.MESSAGE")))
            "cn.jpush.android.intent.NOTIFICATION_RECEIVED" -> {}
            "cn.jpush.android.intent.NOTIFICATION_OPENED" -> {
                var intentMain = Intent(context, MainActivity::class.java)
                intentMain.putExtras(bundle)
                // NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP
                // reuses an existing MainActivity and closes the screens above it.
                intentMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intentMain)
            }
            "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" -> {}
            "cn.jpush.android.intent.CONNECTION" -> intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
        }
    }
}
