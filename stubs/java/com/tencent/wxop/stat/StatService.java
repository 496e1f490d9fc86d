// Stand-in for Tencent MTA's com.tencent.wxop.stat.StatService (the analytics SDK under its WeChat
// package, served by no registry). Only the members the app calls. Nothing is sent anywhere: each
// page's stay is written to the log when the page pauses.
package com.tencent.wxop.stat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatService {

    private static final String TAG = "StatService";
    private static final Map<String, Long> resumed = new HashMap<>();

    public static void onResume(Context context) {
        synchronized (resumed) {
            resumed.put(context.getClass().getName(), SystemClock.elapsedRealtime());
        }
    }

    public static void onPause(Context context) {
        Long since;
        synchronized (resumed) {
            since = resumed.remove(context.getClass().getName());
        }
        Log.i(TAG, "page " + context.getClass().getName()
                + (since == null ? "" : " " + (SystemClock.elapsedRealtime() - since) + " ms"));
    }
}
