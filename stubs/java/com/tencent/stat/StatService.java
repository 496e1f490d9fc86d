// Stand-in for Tencent MTA's com.tencent.stat.StatService (an analytics reporting SDK, served by no
// registry). Only the members the app calls. Nothing is sent anywhere: each event is written to the
// log, and a timed event's begin time is kept so that its end can log how long it lasted.
package com.tencent.stat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class StatService {

    private static final String TAG = "StatService";
    private static final Map<String, Long> begins = new HashMap<>();

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        Log.i(TAG, "event " + event + (properties == null ? "" : " " + properties));
    }

    public static void trackCustomBeginEvent(Context context, String event, String... args) {
        synchronized (begins) {
            begins.put(key(event, args), SystemClock.elapsedRealtime());
        }
        Log.i(TAG, "begin " + event + " " + Arrays.toString(args));
    }

    public static void trackCustomEndEvent(Context context, String event, String... args) {
        Long begin;
        synchronized (begins) {
            begin = begins.remove(key(event, args));
        }
        Log.i(TAG, "end " + event + " " + Arrays.toString(args)
                + (begin == null ? "" : " after " + (SystemClock.elapsedRealtime() - begin) + " ms"));
    }

    private static String key(String event, String[] args) {
        return event + Arrays.toString(args);
    }
}
