/*
 * Holds the payment parameters that Gson reads from a server response.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key package is a Kotlin keyword, so its property is named packageX; all seven values
 * are kept as strings.
 */
data class Pay(
    @SerializedName("partnerid")
    var partnerid: String,
    @SerializedName("time_stamp")
    var timeStamp: String,
    @SerializedName("nonce_str")
    var nonceStr: String,
    @SerializedName("package")
    var packageX: String,
    @SerializedName("prepayid")
    var prepayid: String,
    @SerializedName("sign_type")
    var signType: String,
    @SerializedName("pay_sign")
    var paySign: String
)
