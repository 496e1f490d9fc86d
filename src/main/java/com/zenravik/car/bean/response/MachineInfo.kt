/*
 * Gson fills this response record from JSON, pairing a machine's id and name with nested SiteInfo.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class MachineInfo(
    @SerializedName("id") var id: Int,
    @SerializedName("name") var name: String,
    @SerializedName("site_info") var siteInfo: SiteInfo
)
