/*
 * Carries the order_id and payment strings Gson reads from a recharge response.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class Recharge(
    @SerializedName("order_id")var orderId: String,
    @SerializedName("payment")var payment: String
)
