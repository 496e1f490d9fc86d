/*
 * Holds a settings reply, which Gson builds by matching each annotated snake_case JSON key to its
 * camelCase property; nested objects such as the last used machine, the report options and the
 * banners are parsed into their own bean types.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * plateNumber is a java.util.ArrayList rather than a Kotlin List, and popup reuses the same Banner
 * type as each bannerList entry.
 */
data class Setting (
    @SerializedName("newest_version") var newestVersion: Int,
    @SerializedName("recharge_discount") var rechargeDiscount: Int,
    @SerializedName("minute_order_minimum_balance") var minuteOrderMinimumBalance: Int,
    @SerializedName("plate_number") var plateNumber:  ArrayList<String>,
    @SerializedName("phone") var phone: String,
    @SerializedName("service_phone") var servicePhone: String,
    @SerializedName("voucher_count") var voucherCount: Int,
    @SerializedName("last_used_machine") var lastUsedMachine:LastUsedMachine,
    @SerializedName("trouble_report_opt") var troubleReportOpt:List<TroubleReportOpt>,
    @SerializedName("agency_report_opt") var agencyReportOpt:List<AgencyReportOpt>,
    @SerializedName("banner_list") var bannerList: List<Banner>,
    @SerializedName("is_alert_bind_phone") var isAlertBindPhone: Boolean,
    @SerializedName("site_name") var siteName: String,
    @SerializedName("agency_is_discounts") var agencyIsDiscounts: Boolean,
    @SerializedName("popup") var popup: Banner
)
