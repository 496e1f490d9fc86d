/*
 * Gson fills these three integer totals and the list of Item entries from the matching JSON keys.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class Income(
    @SerializedName("today")
    var today: Int,
    @SerializedName("month")
    var month: Int,
    @SerializedName("year")
    var year: Int,
    @SerializedName("list")
    var list: List<Item>
)
