/*
 * Request parameters for a voucher list that can travel between Android components as a
 * Parcelable. The companion can restore an instance from a parcel or build a new one from a
 * generic ParamWrap.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

class VoucherListParam() : ParamWrap(), Parcelable {
    var type: Int = 0

    /**
     * Reads back the one int that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
    }

    /**
     * Only type is written, so the Parcel constructor reads exactly this single int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoucherListParam> {
        override fun createFromParcel(parcel: Parcel): VoucherListParam {
            return VoucherListParam(parcel)
        }

        override fun newArray(size: Int): Array<VoucherListParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input. Otherwise it copies package_name, version and os, and
         * leaves type at 0.
         */
        fun transform(param: ParamWrap?): VoucherListParam? {
            if (param == null) {
                return null
            } else {
                return VoucherListParam().apply {
                    package_name = param.package_name
                    version = param.version
                    os = param.os
                }
            }
        }
    }
}
