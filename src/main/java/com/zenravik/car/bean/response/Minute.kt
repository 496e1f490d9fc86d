/*
 * Gson maps this response from JSON into four integer fields (balance, minutes, duration and
 * voucher balance), each read by its serialized name.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class Minute(
    @SerializedName("balance") var balance: Int,
    @SerializedName("minutes") var minutes: Int,
    @SerializedName("duration") var duration: Int,
    @SerializedName("voucher_balance") var voucherBalance: Int
)
