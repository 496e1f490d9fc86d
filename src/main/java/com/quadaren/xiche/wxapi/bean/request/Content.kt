/*
 * Gson model of a message payload, filled from the snake_case JSON keys named in each
 * SerializedName, including nested user info, site, today and count objects. All properties are
 * declared non-null.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("loop_type")
    var loopType: Int,
    @SerializedName("msg_id")
    var msgId: Long,
    @SerializedName("user_status")
    var userStatus: Int,
    @SerializedName("refusal_reason")
    var refusalReason: String,
    @SerializedName("plate_number")
    var plateNumber: String,
    @SerializedName("phone")
    var phone: String,
    @SerializedName("user_info")
    var userInfo: UserInfoOrder,
    @SerializedName("site")
    var site: Site,
    @SerializedName("today")
    var today: Today,
    @SerializedName("count")
    var count: Count
)
