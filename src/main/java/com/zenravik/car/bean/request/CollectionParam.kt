/*
 * Request parameter for profile-style data: nickname, gender, phone, city and source_count. It is
 * parcelable through CREATOR. transform starts one from an existing ParamWrap's package_name,
 * version and os, and the caller fills the rest.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述:入参
 */
class CollectionParam() : ParamWrap(), Parcelable {

    companion object CREATOR : Parcelable.Creator<CollectionParam> {
        override fun createFromParcel(parcel: Parcel): CollectionParam {
            return CollectionParam(parcel)
        }

        override fun newArray(size: Int): Array<CollectionParam?> {
            return arrayOfNulls(size)
        }

        fun transform(param : ParamWrap?) : CollectionParam? {
            if (param == null) return null
            val collectionParam = CollectionParam()
            collectionParam.package_name = param.package_name
            collectionParam.version = param.version
            collectionParam.os = param.os
            return collectionParam
        }
    }

    /**
     * These are declared after the companion, but the primary constructor still initializes them.
     * The parcel constructor runs that constructor through this() before it reads values into
     * them.
     */
    var nickname: String = ""
    var gender: Int = 0
    var phone: String = ""
    var city: String = ""
    var source_count: Int = 0

    /**
     * The read order (string, int, string, string, int) must match writeToParcel exactly, or
     * values would land in the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        nickname = parcel.readString()!!
        gender = parcel.readInt()
        phone = parcel.readString()!!
        city = parcel.readString()!!
        source_count = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickname)
        parcel.writeInt(gender)
        parcel.writeString(phone)
        parcel.writeString(city)
        parcel.writeInt(source_count)
    }

    override fun describeContents(): Int {
        return 0
    }
}
