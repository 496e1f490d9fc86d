/*
 * Gson model of a user profile, with each property bound by @SerializedName to its snake_case JSON
 * key. Renaming idCard or refusalReason in Kotlin therefore keeps the wire names. today and count
 * are nested objects.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

/**
 * There is no no-arg constructor, so Gson fills fields directly. A key missing from the JSON
 * leaves its non-null property null or 0.
 */
data class UserInfo(
        @SerializedName("uid")
        var uid: String,
        @SerializedName("sid")
        var sid: String,
        @SerializedName("phone")
        var phone: String,
        @SerializedName("name")
        var name: String,
        @SerializedName("avatar")
        var avatar: String,
        @SerializedName("age")
        var age: Int,
        @SerializedName("id_card")
        var idCard: String,
        @SerializedName("status")
        var status: Int,
        @SerializedName("refusal_reason")
        var refusalReason: String,
        @SerializedName("order_status")
        var orderStatus: Int,
        @SerializedName("today")
        var today: Today,
        @SerializedName("count")
        var count: Count,
        @SerializedName("balance")
        var balance: Long  //余额

)
