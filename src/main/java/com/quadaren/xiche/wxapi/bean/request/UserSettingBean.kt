/*
 * Gson model of user settings: a recharge discount, the minimum balance for a time-share order, a
 * list of plate numbers and a service phone. Each is bound to its snake_case JSON key.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class UserSettingBean(
        @SerializedName("recharge_discount")
        var rechargeDiscount: Int, //充值优惠
        @SerializedName("minute_order_minimum_balance")
        var minuteOrderMinimumBalance: Int, //低于这个值不能下分时单

        @SerializedName("plate_number")
        var plateNumber: List<String>, //车牌号
        @SerializedName("service_phone")
        var servicePhone: String //客服电话
)
