/*
 * Carries the logged-in user's profile, balance and VIP data; Gson fills each property from the
 * JSON key named in its @SerializedName annotation.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * accessToken and code are the only properties declared nullable; vipInfo is a nested VipInfo
 * object read from the vip_info key.
 */
data class UserInfo (
    //用户id
    @SerializedName("uid")
    var uid: Int,
    //设备id
    @SerializedName("sid")
    var sid: String,
    //用户的openid
    @SerializedName("openid")
    var openid: String,
    //用户手机号
    @SerializedName("phone")
    var phone:String,
    //用户余额
    @SerializedName("balance")
    var balance:Int,
    //用户头像
    @SerializedName("avatar")
    var avatar:String,
    //用户凭证
    @SerializedName("access_token")
    var accessToken:String?,
    //用户凭证
    @SerializedName("code")
    var code:String?,
    //是否显示vip
    @SerializedName("is_display_vip")
    var isDisplayVip:Boolean,
    //VIP信息
    @SerializedName("vip_info")
    var vipInfo:VipInfo
)
