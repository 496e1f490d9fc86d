/*
 * Login request parameter that carries a single code string. It is parcelable through CREATOR, and
 * transform builds it from an existing ParamWrap's package_name, version and os.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述:入参
 */
class LoginParamWX() : ParamWrap(), Parcelable {
    var code: String = ""

    companion object CREATOR : Parcelable.Creator<LoginParamWX> {
        override fun createFromParcel(parcel: Parcel): LoginParamWX {
            return LoginParamWX(parcel)
        }

        override fun newArray(size: Int): Array<LoginParamWX?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input. The code field stays "" until the caller sets it.
         */
        fun transform(param : ParamWrap?) : LoginParamWX? {
            if (param == null) return null
            val paramWX = LoginParamWX()
            paramWX.package_name = param.package_name
            paramWX.version = param.version
            paramWX.os = param.os
            return paramWX
        }
    }

    constructor(parcel: Parcel) : this() {
        // Matches the single writeString in writeToParcel, which always writes a non-null value.
        code = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }
}
