/*
 * Gson maps id and name from JSON, and reads the nested site_info object into SiteInfo.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class MachineInfo(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("site_info")
    var siteInfo: SiteInfo
)
