/*
 * Pairs a payment string with a nested Combo object, both parsed by Gson.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class Fixed(


    @SerializedName("payment")
    var payment: String,
    @SerializedName("combo")
    var combo: Combo
)
