package com.zenravik.car.util

object Utils {
    // the WeChat app id, the same one App registers
    const val APP_ID = "YOUR_WECHAT_APP_ID"
}
