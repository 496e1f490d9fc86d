/*
 * Gson model of one activity entry that maps snake_case JSON keys such as badge_url onto camelCase
 * properties. money and cashback are kept as plain Ints with no unit conversion.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class Action (
        //活动ID
        @SerializedName("id")
        var id: Int,
        //活动标题
        @SerializedName("title")
        var title: String,
        //活动描述
        @SerializedName("description")
        var description: String,
        //现金金额(代金券)
        @SerializedName("money")
        var money: Int,
        //现金金额(返现)
        @SerializedName("cashback")
        var cashback: Int,
        //推广图标链接
        @SerializedName("badge_url")
        var badgeUrl: String,
        // 推广图片链接
        @SerializedName("discount_url")
        var discountUrl: String
)
