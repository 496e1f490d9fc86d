/*
 * Gson maps this response from JSON; "is_enable" arrives as an Int, not a Boolean, so callers must
 * compare numbers.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class LotteryBtn(
    @SerializedName("is_enable") var isEnable: Int,
    @SerializedName("title") var title: String,
    @SerializedName("disable_reason") var disableReason: String
)
