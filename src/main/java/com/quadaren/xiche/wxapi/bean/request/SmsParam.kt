/*
 * Request parameter that adds an integer type and a phone string to the ParamWrap fields and can
 * be passed through an Android Parcel. Only type and phone are written and read back, so
 * package_name, version and os stay unset after unparcelling.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class SmsParam()  :ParamWrap(), Parcelable{
    companion object CREATOR : Parcelable.Creator<SmsParam> {
        override fun createFromParcel(parcel: Parcel): SmsParam {
            return SmsParam(parcel)
        }

        override fun newArray(size: Int): Array<SmsParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for a null wrap; otherwise copies package_name, version and os, leaving
         * type at 0 and phone empty.
         */
        fun transform(wrap: ParamWrap?):SmsParam?{
            if (wrap == null) return null
            return SmsParam().also {
                it.package_name = wrap.package_name
                it.version = wrap.version
                it.os = wrap.os
            }
        }
    }

    var type: Int = 0
    var phone: String = ""

    /**
     * Reads type, then phone, the same order writeToParcel uses; reordering either side swaps data
     * between fields.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        phone = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }
}
