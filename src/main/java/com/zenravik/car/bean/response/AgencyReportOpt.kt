package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * The property is named value because val is a Kotlin keyword; the JSON key stays "val".
 */
data class AgencyReportOpt(
    @SerializedName("val")
    var value: Int,
    @SerializedName("val_name")
    var valName: String
)
