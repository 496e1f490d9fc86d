/*
 * Gson builds this response record from JSON by serialized names, nesting a SiteInfo object under
 * "site_info" beside id, name and the inUse flag.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class LastUsedMachine(
    @SerializedName("id") var id: Int,
    @SerializedName("name") var name: String,
    @SerializedName("in_use") var inUse: Boolean,
    @SerializedName("site_info") var siteInfo: SiteInfo
)
