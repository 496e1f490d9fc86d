/*
 * Gson model of an agent's profile and workload that maps snake_case JSON keys onto camelCase
 * properties.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class Agency (
        //代理商用户ID
        @SerializedName("uid")
        var uid: Int,
        //工号
        @SerializedName("employee_id")
        var employeeId:Int,
        //手机号
        @SerializedName("phone")
        var phone: String,
        //姓名
        @SerializedName("name")
        var name: String,
        //头像链接
        @SerializedName("avatar")
        var avatar: String,
        //用户评分
        @SerializedName("score")
        var score: Float,
        //服务单量
        @SerializedName("order_count")
        var orderCount: Int,
        //应用空闲机器数
        @SerializedName("available")
        var available: Int,
        //此应用所在机器总数
        @SerializedName("washing")
        var washing: Int,
        //最小预约时间(分钟)
        @SerializedName("waiting_time")
        var waitingTime: Int
)
