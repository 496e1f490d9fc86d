/*
 * Request parameters that add a type to the common ParamWrap fields and can be passed between
 * components as a Parcelable; the Parcel constructor reads back the single int that writeToParcel
 * writes.
 */
package com.quadaren.xiche.wxapi.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class CashCouponListParam() : ParamWrap(), Parcelable {
    var type: Int = 0

    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
    }

    /**
     * Only type is written, so it is the only value createFromParcel restores.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CashCouponListParam> {
        override fun createFromParcel(parcel: Parcel): CashCouponListParam {
            return CashCouponListParam(parcel)
        }

        override fun newArray(size: Int): Array<CashCouponListParam?> {
            return arrayOfNulls(size)
        }

        /**
         * 把ParamWrap的公共字段复制到新的CashCouponListParam
         */
        fun transform(wrap: ParamWrap?): CashCouponListParam? {
            // A null wrap gives null rather than an empty parameter object; otherwise type stays 0
            // after the copy.
            if (wrap == null) return null

            val param = CashCouponListParam()
            param.package_name = wrap.package_name
            param.version = wrap.version
            param.os = wrap.os
            return param
        }
    }
}
