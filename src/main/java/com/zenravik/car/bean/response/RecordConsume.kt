/*
 * Wraps the JSON "list" array, which Gson parses into Consume entries.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class RecordConsume(
    @SerializedName("list")var list: List<Consume>
)
