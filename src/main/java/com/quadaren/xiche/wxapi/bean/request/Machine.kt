/*
 * Gson maps the JSON key machine_status onto the camelCase machineStatus field.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class Machine(
    @SerializedName("machine_status")
    var machineStatus: Int
)
