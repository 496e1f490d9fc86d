/*
 * Holds one consumption record from a JSON response, mapped by Gson key by key.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * startAt and endAt are Long values and duration is an Int, and nothing here ties duration to
 * their difference.
 */
data class Consume(

    @SerializedName("order_id")
    var orderId: String,
    @SerializedName("start_at")
    var startAt: Long,
    @SerializedName("end_at")
    var endAt: Long,
    @SerializedName("duration")
    var duration: Int,
    @SerializedName("price")
    var price: Int,
    @SerializedName("address")
    var address: String,
    @SerializedName("wash_type")
    var washType: Int,
    @SerializedName("combo_type")
    var comboType: Int
)
