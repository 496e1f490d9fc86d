/*
 * Gson model mapping the expiration, security_token, access_key_id and access_key_secret JSON keys
 * onto camelCase Kotlin properties.
 */
package com.quadaren.xiche.wxapi.bean.request

import com.google.gson.annotations.SerializedName

data class Credential(
    @SerializedName("expiration")
    var expiration: Int,
    @SerializedName("security_token")
    var securityToken: String,
    @SerializedName("access_key_id")
    var accessKeyId: String,
    @SerializedName("access_key_secret")
    var accessKeySecret: String
)
