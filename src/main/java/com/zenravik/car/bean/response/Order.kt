/*
 * Holds one order read from a server response: Gson matches each JSON key named in @SerializedName
 * to a property, and the nested objects become their own bean types.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var, so a parsed order can be changed in place, and the generated equals and
 * copy cover all thirteen fields.
 */
data class Order(
    @SerializedName("fixed")
    var fixed: Fixed,
    @SerializedName("payment")
    var payment: String,
    @SerializedName("current_balance")
    var currentBalance: Int,
    @SerializedName("pay_type")
    var payType: Int,
    @SerializedName("order_id")
    var orderId: String,
    @SerializedName("order_type")
    var orderType: Int,
    @SerializedName("combo_info")
    var comboInfo: Combo,
    @SerializedName("status")
    var status: Int,
    @SerializedName("washing_status")
    var washingStatus: Int,
    @SerializedName("agency")
    var agency: Agency,
    @SerializedName("site")
    var site: Site,
    @SerializedName("minute")
    var minute: Minute,
    @SerializedName("lottery_btn")
    var lotteryBtn: LotteryBtn
)
