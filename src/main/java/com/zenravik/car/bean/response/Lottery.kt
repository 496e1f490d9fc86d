/*
 * Gson deserializes this response into a Commodity list and one nested WinInfo object.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class Lottery(
    @SerializedName("commoditys") var commoditys: List<Commodity>,
    @SerializedName("win_info") var winInfo: WinInfo
)
