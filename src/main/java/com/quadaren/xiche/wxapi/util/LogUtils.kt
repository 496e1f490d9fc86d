/*
 * Writes error messages to Logcat only when the private DEBUG flag, false by default, is set.
 */
package com.quadaren.xiche.wxapi.util

import android.util.Log

object LogUtils {

    private var DEBUG = false

    fun logError(event: String, msg: String) {
        if (DEBUG) {
            Log.e(event, ">>>>>>>>\n$msg")
        }
    }
}
