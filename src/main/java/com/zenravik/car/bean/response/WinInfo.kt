/*
 * Holds a win result parsed by Gson: cid, an Int red_packet value, tip text and a button title.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class WinInfo(
    @SerializedName("cid")
    var cid: Int,
    @SerializedName("red_packet")
    var redPacket: Int,
    @SerializedName("tips")
    var tips: String,
    @SerializedName("btn_title")
    var btnTitle: String
)
