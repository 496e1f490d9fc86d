/*
 * Verification-code request with an operation type and a phone number beside the ParamWrap fields.
 * The parcel holds type as an int followed by phone as a string, and they are read back in that
 * order. transform creates one from another ParamWrap's package_name, version and os.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 获取验证码
 */
class SmsParam : ParamWrap, Parcelable{
    var type = 0 // 操作类型
    var phone = ""


    constructor() : super()


    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        // The assertion holds for parcels from writeToParcel, because phone is a non-null String.
        phone = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SmsParam> {
        override fun createFromParcel(parcel: Parcel): SmsParam {
            return SmsParam(parcel)
        }

        override fun newArray(size: Int): Array<SmsParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Null yields null; otherwise type defaults to 0 and phone to empty.
         */
        fun transform(paramWrap: ParamWrap?):SmsParam?{
            paramWrap?.let {
                val param = SmsParam()
                param.package_name = paramWrap.package_name
                param.version = paramWrap.version
                param.os = paramWrap.os

                return param
            }
            return null
        }
    }
}
