/*
 * Wraps the JSON "list" array, which Gson parses into RecordMoney entries.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class Record(
    @SerializedName("list")var list: List<RecordMoney>
)
