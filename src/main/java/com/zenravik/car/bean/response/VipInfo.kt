/*
 * Carries VIP status, expiry and remaining time, card and icon URLs, and a Commodity list, all
 * filled by Gson from the keys named in each SerializedName.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * The annotations fix the wire names, so Kotlin properties can be renamed without changing the
 * expected JSON.
 */
data class VipInfo (
    @SerializedName("is_vip")
    var isVip :Boolean,
    @SerializedName("vip_expired_at")
    var vipExpiredAt :Long,
    @SerializedName("vip_left_time")
    var vipLeftTime :Long,
    @SerializedName("vip_left_duration")
    var vipLeftDuration :Int,
    @SerializedName("vip_left_unit")
    var vipLeftUnit :String,
    @SerializedName("vip_mine_card_url")
    var vipMineCardUrl :String,
    @SerializedName("vip_icon_url")
    var vipIconUrl :String,
    @SerializedName("commodity_list")
    var commodityList :List<Commodity>,
)
