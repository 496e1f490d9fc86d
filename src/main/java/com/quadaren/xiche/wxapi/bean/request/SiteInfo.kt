/*
 * Same three Gson-mapped fields as Site: site_id, name and address, with no defaults.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class SiteInfo(
    @SerializedName("site_id") var siteId: Int ,
    @SerializedName("name") var name: String ,
    @SerializedName("address") var address: String
)
