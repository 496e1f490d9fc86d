/*
 * Gson model holding a received number and a nested Voucher object.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class Action(
    @SerializedName("received")
    var received: Int,
    @SerializedName("voucher")
    var voucher: Voucher
)
