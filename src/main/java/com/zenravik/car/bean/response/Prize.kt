/*
 * Holds one prize entry that Gson fills from JSON, with each property bound by @SerializedName to
 * its snake_case key, such as image_url to imageUrl.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these fields by reflection, so a key missing from the JSON can leave a property null
 * despite its non-null type.
 */
data class Prize(
    @SerializedName("id")var id: Int,
    @SerializedName("name")var name: String,
    @SerializedName("desc")var desc: String,
    @SerializedName("image_url")var imageUrl: String,
    @SerializedName("thumb_url")var thumbUrl: String,
    @SerializedName("delivery_method")var deliveryMethod: Int,
    @SerializedName("record_id")var recordId: Int,
    @SerializedName("order_id")var orderId: String,
    @SerializedName("rev_name")var revName: String,
    @SerializedName("phone")var phone: String,
    @SerializedName("addr")var addr: String,
    @SerializedName("delivery_result")var deliveryResult: String,
    @SerializedName("status")var status: Int,
    @SerializedName("status_desc")var statusDesc: String,
    @SerializedName("time")var time: Int
)
