/*
 * Request parameter with no fields of its own beyond ParamWrap, made Parcelable like the other
 * param classes. Because nothing is written to or read from the parcel, an unparcelled instance
 * carries none of the inherited package_name, version or os values.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class UserCurrentOrderParam()  :ParamWrap(), Parcelable {
    companion object CREATOR : Parcelable.Creator<UserCurrentOrderParam> {
        override fun createFromParcel(parcel: Parcel): UserCurrentOrderParam {
            return UserCurrentOrderParam(parcel)
        }

        override fun newArray(size: Int): Array<UserCurrentOrderParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for a null wrap; otherwise copies package_name, version and os into a new
         * instance.
         */
        fun transform(wrap: ParamWrap?): UserCurrentOrderParam? {
            if (wrap == null) return null
            return UserCurrentOrderParam().also {
                it.package_name = wrap.package_name
                it.version = wrap.version
                it.os = wrap.os
            }
        }
    }

    /**
     * Reads nothing, which matches writeToParcel writing nothing.
     */
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }
}
