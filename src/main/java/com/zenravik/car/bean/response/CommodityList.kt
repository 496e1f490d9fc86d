/*
 * Wraps the JSON "list" array, which Gson parses into VipCommodity elements.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class CommodityList(


        @SerializedName("list")
    var list: List<VipCommodity>
)
