/*
 * Describes one voucher that Gson parses from JSON; VoucherList carries these in its list.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * startAt and endAt stay the raw Long values from the JSON, with no conversion here.
 */
data class Voucher(
        @SerializedName("title") var title: String,  //代金券标题
        @SerializedName("description") var description: String, //代金券描述
        @SerializedName("code") var code: String, //代金券编码
        @SerializedName("money") var money: Int,
        @SerializedName("start_at") var startAt: Long, //开始时间
        @SerializedName("end_at") var endAt: Long, //结束时间
        @SerializedName("usable") var usable: Int, //1可用
        @SerializedName("wash_type") var washType: Int
)
