/*
 * Adds a single code string to the fields inherited from ParamWrap, and lets the object pass
 * through an Android Parcel. The CREATOR rebuilds instances through the parcel constructor, and
 * transform builds one from an existing ParamWrap.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class LoginParamWX() : ParamWrap(), Parcelable {
    var code: String = ""

    constructor(parcel: Parcel) : this() {
        // The !! throws if the slot is null, but writeToParcel always writes the non-null code.
        code = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginParamWX> {
        override fun createFromParcel(parcel: Parcel): LoginParamWX {
            return LoginParamWX(parcel)
        }

        override fun newArray(size: Int): Array<LoginParamWX?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input. Otherwise it copies package_name, version and os, and code
         * stays an empty string.
         */
        fun transform(wrap: ParamWrap?): LoginParamWX? {
            if (wrap == null) {
                return null
            } else {
                return LoginParamWX().apply {
                    package_name = wrap.package_name
                    version = wrap.version
                    os = wrap.os
                }
            }
        }
    }
}
