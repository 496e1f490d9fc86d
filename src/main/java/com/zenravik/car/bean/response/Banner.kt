package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * type decides what a tap opens (see handleBanner); path is the web page for type 4, image the
 * picture shown.
 */
data class Banner(
    @SerializedName("id")
    var id: Int,
    @SerializedName("type")
    var type: Int,
    @SerializedName("path")
    var path: String,
    @SerializedName("image")
    var image: String
)
