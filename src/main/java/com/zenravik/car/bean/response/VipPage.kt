/*
 * Wraps a content image string with the nested VipInfo read from vip_info.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class VipPage (
    @SerializedName("content_img")
    var contentImg :String,
    @SerializedName("vip_info")
    var vipInfo :VipInfo
)
