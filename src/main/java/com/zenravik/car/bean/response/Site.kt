/*
 * Describes one site as Gson reads it from JSON, with its coordinates as Double lat and lng and
 * its machine counts as Int values.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class Site (
    @SerializedName("site_id") var siteId: Int,
    @SerializedName("name") var name: String,
    @SerializedName("address") var address:String,
    @SerializedName("lat") var lat: Double,
    @SerializedName("lng") var lng: Double,
    @SerializedName("machine_available") var machineAvailable: Int,
    @SerializedName("machine_busy") var machineBusy:Int,
    @SerializedName("position") var position: Int
)
