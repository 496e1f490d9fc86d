/*
 * Gson model pairing a numeric user id with an avatar, read from the keys uid and avatar.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class UserInfoOrder(
        @SerializedName("uid")
        var uid: Int,
        @SerializedName("avatar")
        var avatar:String
)
