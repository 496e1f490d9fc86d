/*
 * Gson deserializes this response by reading the "sites" JSON array into a Site list.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class NearSites(
    @SerializedName("sites") var sites: List<Site>
)
