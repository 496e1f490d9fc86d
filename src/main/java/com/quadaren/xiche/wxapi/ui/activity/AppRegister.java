/*
 * Broadcast receiver that registers an app id with the WeChat open SDK each time it receives any
 * broadcast.
 */
package com.quadaren.xiche.wxapi.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A new IWXAPI is created on each broadcast with a null app id. The id is supplied by
		// registerApp on the next line.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null); 
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}
}
