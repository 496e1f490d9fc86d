/*
 * Registers the app with the WeChat SDK under a fixed id whenever any broadcast reaches this
 * receiver.
 */
package com.zenravik.car.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.tencent.mm.opensdk.openapi.WXAPIFactory

class AppRegister: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        WXAPIFactory.createWXAPI(context,null).registerApp("YOUR_WECHAT_APP_ID")
    }
}
