/*
 * Gson model for a float score and an integer order count.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class Count(
    @SerializedName("score")
    var score: Float,
    @SerializedName("order")
    var order: Int,
)
