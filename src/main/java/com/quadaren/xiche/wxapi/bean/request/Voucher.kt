/*
 * Holds one voucher as Gson maps it from JSON, with each property bound to its snake_case key such
 * as start_at.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class Voucher(
    @SerializedName("title") var title: String,
    @SerializedName("description") var description: String,
    @SerializedName("money") var money: Int,
    @SerializedName("start_at") var startAt: Int,
    @SerializedName("end_at") var endAt: Int
)
