/*
 * Push registration request that holds a registration_id alongside the ParamWrap fields. It
 * parcels that one string, and transform can seed it from another ParamWrap.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 推送
 */
class PushParam : ParamWrap, Parcelable{
    var registration_id = ""

    constructor() : super()

    constructor(parcel: Parcel) : this() {
        // The non-null assertion holds for parcels written by writeToParcel, because
        // registration_id is a non-null String and is always written as one.
        registration_id = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(registration_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PushParam> {
        override fun createFromParcel(parcel: Parcel): PushParam {
            return PushParam(parcel)
        }

        override fun newArray(size: Int): Array<PushParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Null input gives null, and registration_id stays empty until it is set.
         */
        fun transform(paramWrap: ParamWrap?): PushParam? {
            paramWrap?.let {
                val param = PushParam()
                param.package_name = paramWrap.package_name
                param.version = paramWrap.version
                param.os = paramWrap.os
                return param
            }
            return null
        }
    }
}
