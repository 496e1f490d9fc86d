/*
 * Request parameter with no fields of its own. It is parcelable through CREATOR, and transform
 * gives it the package_name, version and os of an existing ParamWrap.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述:入参
 */
class CashCouponParam() : ParamWrap(), Parcelable {

    companion object CREATOR : Parcelable.Creator<CashCouponParam> {
        override fun createFromParcel(parcel: Parcel): CashCouponParam {
            return CashCouponParam(parcel)
        }

        override fun newArray(size: Int): Array<CashCouponParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for a null param, otherwise a fresh instance with the three copied values.
         */
        fun transform(param : ParamWrap?) : CashCouponParam? {
            if (param == null) return null
            val cashCouponParam = CashCouponParam()
            cashCouponParam.package_name = param.package_name
            cashCouponParam.version = param.version
            cashCouponParam.os = param.os
            return cashCouponParam
        }
    }

    /**
     * Reads nothing, to match writeToParcel, which writes nothing.
     */
    constructor(parcel: Parcel) : this() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }
}
