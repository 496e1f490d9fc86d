/*
 * Carries a scan reply that Gson fills field by field from the JSON keys named in the annotations.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class Scan (
    /** 商户状态 */
    @SerializedName("status") var status: Int,
    /** 用户使用状态 */
    @SerializedName("use_status") var useStatus: Int,
    /** 套餐列表 */
    @SerializedName("list") var list: List<Combo>
)
