/*
 * Handles JPush broadcasts. Custom messages go to handleMessage, and opened notifications start
 * MainActivity with the push extras. handleMessage picks a route by MainActivity's foreground
 * state: in the foreground it forwards the raw message as a local broadcast, and otherwise it
 * posts a local JPush notification whose text depends on the parsed ptype.
 */
package com.quadaren.xiche.wxapi.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.data.JPushLocalNotification
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.bean.request.JiGuang
import com.quadaren.xiche.wxapi.ui.activity.MainActivity
import java.util.Date

/**
 * 极光推送消息接收类
 */
class MyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras
        if (JPushInterface.ACTION_REGISTRATION_ID == intent.action) {
            val regId = extras.getString(JPushInterface.EXTRA_REGISTRATION_ID)
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action) {
            handleMessage(context, extras)
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {
            val notificationId = extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
//            打开自定义的Activity
            val i = Intent(context, MainActivity::class.java)
            // Every push extra is copied, so MainActivity can read the same keys JPush delivered.
            i.putExtras(extras)
            // NEW_TASK is needed to start an activity from a receiver's non-Activity context, and
            // CLEAR_TOP reuses an existing MainActivity by finishing the activities above it.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(i)
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK == intent.action) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE == intent.action) {
            val connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false)
        }
    }

    private fun handleMessage(context: Context, bundle: Bundle) {
        val messageString = bundle.getString(JPushInterface.EXTRA_MESSAGE)
        if (MainActivity.isForeground()) {
            // Listeners must register with LocalBroadcastManager for this exact action and read
            // the "message" extra; a receiver registered globally does not get local broadcasts.
            val messageIntent = Intent("MESSAGE_RECEIVED_ACTION")
            messageIntent.putExtra("message", messageString)
            LocalBroadcastManager.getInstance(context).sendBroadcast(messageIntent)
        } else {
            val localNotification = JPushLocalNotification()
            // Scheduled for the current time, so the notification is posted without delay.
            localNotification.broadcastTime = Date()
            localNotification.title = App.instance.resources.getString(R.string.app_name)
            // ptype 1 means order status, 2 means payment status; any other value, a message that
            // is not JSON and an empty one get the generic update text.
            val jiGuang = try { Gson().fromJson(messageString, JiGuang::class.java) } catch (e: JsonParseException) { null }
            // A null jiGuang makes jiGuang?.ptype null, which equals neither 1 nor 2, so it falls
            // through to the last branch.
            if (jiGuang?.ptype == 1) {//订单状态推送
                localNotification.content = "订单状态改变了，赶紧去看看吧。"
            } else if (jiGuang?.ptype == 2) {//付款状态推送
                localNotification.content = "付款状态改了，赶紧去看看吧。"
            } else {
                localNotification.content = "有新的更新，赶紧去看看吧。"
            }
            JPushInterface.addLocalNotification(App.instance, localNotification)
        }
    }

    companion object
}
