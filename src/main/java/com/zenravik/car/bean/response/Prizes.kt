/*
 * Wraps the JSON "list" array so Gson parses it into Prize objects.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class Prizes(
    @SerializedName("list")var list: List<Prize>
)
