/*
 * Reports named custom events to StatService, using the application instance as context. write
 * sends an event with no properties, and trackTimingEvent marks the start or end of a timed event.
 */
package com.quadaren.xiche.wxapi.util

import com.zenravik.car.base.App
import com.tencent.stat.StatService

import java.util.Properties

object EventUtils {

    /**
     * 正常事件
     *
     * @param name 标识
     */
    fun write(name: String) {
        trackEvent(name, null)
    }

    /**
     * 正常事件
     */
    fun trackEvent(name: String, properties: Properties?) {
        StatService.trackCustomKVEvent(App.instance, name,
                properties)
    }

    /**
     * 计时事件
     *
     * @param name    标识
     * @param isBegin true 表示开始，false 表示结束
     */
    fun trackTimingEvent(name: String, isBegin: Boolean) {
        // Both branches pass the same name and the same "time" key, so a begin call and a later
        // end call with one name refer to one event.
        if (isBegin) {
            StatService.trackCustomBeginEvent(App.instance, name,
                    "time")
        } else {
            StatService.trackCustomEndEvent(App.instance, name, "time")
        }
    }
}
