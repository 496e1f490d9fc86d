/*
 * Describes one receipt message for the user, carrying order, balance and cashback figures along
 * with nested remaining-time, lottery, voucher and VIP commodity objects that Gson parses from
 * their own keys.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * msgId is a Long so large message ids parse without overflow; loopType4SubType is read from the
 * loop_type_4_sub_type key.
 */
data class UserLoopBean(
    //回执类型
    @SerializedName("loop_type")
    var loopType:Int,
    @SerializedName("msg_id")
    var msgId:Long,
    // 订单号
    @SerializedName("order_id")
    var orderId:String,
    //活动id
    @SerializedName("activity_id")
    var activityId:Int,
    //剩余时长
    @SerializedName("minute")
    var minute: Minute,
    //需要续费的套餐类型
    @SerializedName("combo_type")
    var comboType:Int,
    //剩余现金
    @SerializedName("current_balance")
    var currentBalance:Int,
    //预计返现金额
    @SerializedName("cashback")
    var cashback:Int,
    //回执子类型
    @SerializedName("loop_type_4_sub_type")
    var loopType4SubType:Int,
    //转盘
    @SerializedName("lottery_btn")
    var lotteryBtn:LotteryBtn,
    //潜客红包
    @SerializedName("voucher")
    var voucher: Voucher,
    //vip商品信息
    @SerializedName("vip_commodity")
    var vipCommodity: VipCommodity
)
