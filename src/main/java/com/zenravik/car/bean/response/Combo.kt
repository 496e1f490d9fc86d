package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * A wash package. type 1 is a timed package, 2 per-minute, 4 VIP. price is in cents, duration in
 * minutes.
 */
data class Combo(
    @SerializedName("id")
    var id: Int,
    @SerializedName("type")
    var type: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("price")
    var price: Int,
    @SerializedName("duration")
    var duration: Int,
    @SerializedName("image")
    var image: String
)
