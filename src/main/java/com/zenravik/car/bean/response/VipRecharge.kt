/*
 * Groups commodities, banners and rule strings from one JSON response, with rule parsed as a plain
 * string list.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class VipRecharge (
    @SerializedName("commodity_list")
    var commodityList :List<Commodity>,
    @SerializedName("banner_list")
    var bannerList :List<Banner>,
    @SerializedName("rule")
    var rule :List<String>
)
