package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * des : 首页相关配置
 */
data class HomeSetting(
    @SerializedName("voucher_count")  var voucherCount: Int,
    @SerializedName("last_used_machine")  var lastUsedMachine: LastUsedMachine,
    @SerializedName("balance") var balance: Int,
    @SerializedName("vip_renewal_card") var vipRenewalCard: VipRenewalCard
)
