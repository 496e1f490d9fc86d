/*
 * Forwards custom analytics events to StatService, always passing App.instance as the context.
 */
package com.zenravik.car.util

import com.tencent.stat.StatService
import com.zenravik.car.base.App
import java.util.Properties

object EventUtils {

    fun write(name:String) {
        trackEvent(name, null)
    }


    /**
     * 上报自定义事件
     * @param name
     * @param properties
     */
    fun trackEvent(name: String, properties: Properties?) {
        StatService.trackCustomKVEvent(App.instance, name, properties)
    }

    /**
     * 跟踪持续的指标数据
     *
     * @param isBegin true 事件开始，false 事件结束
     */
    fun trackTimedEvent(name: String, isBegin: Boolean) {
        // Begin and end calls are matched by name and the fixed "time" argument, so each begin
        // needs an end with the same name.
        if (isBegin) StatService.trackCustomBeginEvent(App.instance, name, "time")
        else StatService.trackCustomEndEvent(App.instance, name, "time")
    }

}
