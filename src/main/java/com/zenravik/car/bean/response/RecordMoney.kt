/*
 * Holds one time and amount pair read by Gson, with time as a Long and amount as an Int.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class RecordMoney(
    @SerializedName("time")var time: Long,
    @SerializedName("amount")var amount: Int
)
