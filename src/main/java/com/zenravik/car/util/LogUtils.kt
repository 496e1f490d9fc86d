package com.zenravik.car.util

import android.util.Log

object LogUtils {

        /**
         * DEBUG is private and fixed to false here, so logError() writes nothing unless it changes.
         */
        private var DEBUG = false

        fun logError(tag: String, msg: String) {
            if (DEBUG) {
                Log.e(tag, ">>>>>>>>\n$msg")
            }
        }
}
