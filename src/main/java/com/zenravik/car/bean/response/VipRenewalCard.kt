/*
 * Describes a renewal card parsed by Gson: wash count and time, discount, display text, an id, a
 * price and an end_at value.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var with no default, so direct construction needs all nine values.
 */
data class VipRenewalCard (
    @SerializedName("tips")
    var tips :String,
    @SerializedName("wash_count")
    var washCount :Int,
    @SerializedName("wash_time")
    var washTime :Int,
    @SerializedName("discount")
    var discount :Int,
    @SerializedName("title")
    var title :String,
    @SerializedName("description")
    var description :String,
    @SerializedName("card_id")
    var cardId :String,
    @SerializedName("card_price")
    var cardPrice :Int,
    @SerializedName("end_at")
    var endAt :Long
)
