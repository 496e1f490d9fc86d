/*
 * Gson model that pairs the activity list with the banner list shown beneath it.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class ActionList (
        //活动列表
        @SerializedName("list")
        var list: List<Action>,
        //底部推广列表
        @SerializedName("banner_list")
        var bannerList: List<Banner>
)
