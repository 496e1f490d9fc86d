package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * The commodity behind a wash card, read with Commodity's keys.
 */
data class CardInfo(
    @SerializedName("commodity_info")
    var commodityInfo: Commodity
)
