/*
 * Holds one car-wash site's id, name and address, which Gson fills from snake_case JSON keys.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class SiteInfo(
    //洗车场id
    @SerializedName("site_id")
    var siteId: Int,
    //洗车场名称
    @SerializedName("name")
    var name: String,
    //洗车场地址
    @SerializedName("address")
    var address: String
)
