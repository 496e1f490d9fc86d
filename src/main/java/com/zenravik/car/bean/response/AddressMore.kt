/*
 * Gson wrapper that reads the addr_list JSON array into Address objects.
 */
package com.zenravik.car.bean.response

import com.google.gson.annotations.SerializedName

data class AddressMore (
        //地址列表
        @SerializedName("addr_list")
        var addrList: List<Address>
)
