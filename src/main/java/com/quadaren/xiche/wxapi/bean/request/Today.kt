/*
 * Gson maps the JSON integers income and car onto this data class.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class Today(
    @SerializedName("income") var income: Int ,
    @SerializedName("car") var car: Int
)
