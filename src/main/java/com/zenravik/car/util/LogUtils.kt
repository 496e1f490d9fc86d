package com.zenravik.car.util

import android.util.Log

object LogUtils {

        /**
         * DEBUG is private and fixed to false here, so logError() writes nothing unless it changes.
         */
        private var DEBUG = false

        fun logError(event: String, msg: String) {
            if (DEBUG) {
                Log.e(event, ">>>>>>>>\n$msg")
            }
        }
}
