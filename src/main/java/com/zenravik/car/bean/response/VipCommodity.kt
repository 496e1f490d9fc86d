/*
 * Holds one VIP commodity entry parsed by Gson, each property bound to a snake_case JSON key such
 * as received_at.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class VipCommodity (
    @SerializedName("id")
    var id :Int,
    @SerializedName("name")
    var name :String,
    @SerializedName("desc")
    var desc :String,
    @SerializedName("days")
    var days :Int,
    @SerializedName("received_at")
    var receivedAt :Long,
)
