/*
 * Holds invite-sharing data that Gson fills from a JSON response, matching each snake_case key to
 * a property through @SerializedName.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var, so values can be changed after parsing.
 */
data class VipShare(
        @SerializedName("vip_duration_inc") var vipDurationInc: Int,  //天数
        @SerializedName("invited_count") var invitedCount: Int, //分享人数
        @SerializedName("inveted_count_vip") var invetedCountVip: Int, //使用人数
        @SerializedName("activity_img") var activityImg: String,  //活动图片
        @SerializedName("activity_img_new") var activityImgNew: String, //活动图片
        @SerializedName("rule") var rule: String,
        @SerializedName("site") var site: Site
)
