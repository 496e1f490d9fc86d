/*
 * Holds one item for sale as Gson parses it from a JSON response, with each @SerializedName key in
 * snake_case mapped onto the camelCase property beside it.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is a non-null var with no default value, so Gson builds the object without
 * calling this constructor and can leave a String null when its key is missing. The price fields
 * are plain Int values, and no unit is set here.
 */
data class Commodity(


        @SerializedName("id")
        var id: Int,
        @SerializedName("name")
        var name: String,
        @SerializedName("desc")
        var desc: String,
        @SerializedName("image_url")
        var imageUrl: String,
        @SerializedName("thumb_url")
        var thumbUrl: String,
        @SerializedName("price")
        var price: Int,
        @SerializedName("delivery_method")
        var deliveryMethod: Int,
        @SerializedName("first_buy_price")
        var firstBuyPrice: Int,
        @SerializedName("original_price")
        var originalPrice: Int,
        @SerializedName("first_buy_badge")
        var firstBuyBadge: String,
        @SerializedName("discount_badge")
        var discountBadge: String,
        @SerializedName("discount_content")
        var discountContent: String,
        @SerializedName("discount")
        var discount: String,
        @SerializedName("first_buy_badge_content")
        var firstBuyBadgeContent: String,
        @SerializedName("discount_badge_content")
        var discountBadgeContent: String,
        @SerializedName("card_price")
        var cardPrice: Int,
        @SerializedName("card_id")
        var cardId: String)
