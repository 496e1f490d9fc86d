/*
 * Request parameter for an address, holding order_id, id, name, phone and addr, and parcelable
 * through the CREATOR companion. transform starts a new instance from an existing ParamWrap's
 * package_name, version and os, and the caller then fills in the address fields.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述:入参
 */
class AddressParam() : ParamWrap(), Parcelable {
    var order_id: String = "" //订单id
    var id: Int = 0 //地址id
    var name: String = "" //下单人名字
    var phone: String = "" //下单人手机号
    var addr: String = "" //服务地址

    companion object CREATOR : Parcelable.Creator<AddressParam> {
        override fun createFromParcel(parcel: Parcel): AddressParam {
            return AddressParam(parcel)
        }

        override fun newArray(size: Int): Array<AddressParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Null input gives null. Otherwise the new object's own fields keep their empty or zero
         * defaults.
         */
        fun transform(param : ParamWrap?) : AddressParam? {
            if (param == null) return null
            val addressParam = AddressParam()
            addressParam.package_name = param.package_name
            addressParam.version = param.version
            addressParam.os = param.os
            return addressParam
        }
    }

    /**
     * Reads in the exact order writeToParcel writes: order_id, id, name, phone, addr. Changing the
     * order on one side only would put values in the wrong fields or read an int slot as a string.
     */
    constructor(parcel: Parcel) : this() {
        order_id = parcel.readString()!!
        id = parcel.readInt()
        name = parcel.readString()!!
        phone = parcel.readString()!!
        addr = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(order_id)
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(addr)
    }

    override fun describeContents(): Int {
        return 0
    }
}
