/*
 * Gson fills the profit and time integers from the JSON keys of the same names.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("profit")
    var profit: Int,
    @SerializedName("time")
    var time: Int
)
