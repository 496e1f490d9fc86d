/*
 * Wraps the JSON "list" array so Gson can parse it into Voucher objects.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class VoucherList(
        @SerializedName("list") var list: List<Voucher>
)
