/*
 * Gson maps the JSON keys site_id, name and address onto this mutable data class.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class Site(
    @SerializedName("site_id") var siteId: Int ,
    @SerializedName("name") var name: String ,
    @SerializedName("address") var address: String
)
