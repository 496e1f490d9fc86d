/*
 * Gson model of one saved contact address: an id plus name, phone and address text, each mapped
 * from its own JSON key.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class Address (
        //地址ID
        @SerializedName("id")
        var id: Int,
        //姓名
        @SerializedName("name")
        var name: String,
        //电话
        @SerializedName("phone")
        var phone: String,
        //地址
        @SerializedName("addr")
        var addr: String
)
