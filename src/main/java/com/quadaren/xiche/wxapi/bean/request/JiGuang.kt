/*
 * Gson maps the JSON keys ptype and pcontent onto these two fields.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class JiGuang(
    @SerializedName("ptype")
    var ptype: Int,
    @SerializedName("pcontent")
    var pcontent: String
)
