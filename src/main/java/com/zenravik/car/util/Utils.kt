package com.zenravik.car.util

object Utils {
    // the WeChat app id, the same one App registers
    const val APP_ID = "YOUR_WECHAT_APP_ID"

    /** Whether s is all digits (and not empty). */
    fun isNumeric(s: String): Boolean {
        return s.matches(Regex("\\d+"))
    }

    /** Whether s is a mainland mobile number: 11 digits starting with 1. */
    fun isPhoneNumber(s: String): Boolean {
        return s.matches(Regex("1\\d{10}"))
    }
}
