/*
 * Parameter for a cash coupon request that adds no fields of its own to ParamWrap. transform
 * copies package_name, version and os from an existing wrap, or returns null when given null. The
 * Parcelable methods write and read nothing, so nothing set on the instance travels through the
 * Parcel.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class CashCouponParam() : ParamWrap(), Parcelable{


    constructor(parcel: Parcel) : this() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<CashCouponParam> {
        override fun createFromParcel(parcel: Parcel): CashCouponParam {
            return CashCouponParam(parcel)
        }

        override fun newArray(size: Int): Array<CashCouponParam?> {
            return arrayOfNulls(size)
        }

        fun transform(wrap: ParamWrap?): CashCouponParam? {
            wrap?.let {
                val cashCouponParam=CashCouponParam()
                cashCouponParam.package_name=it.package_name
                cashCouponParam.version=it.version
                cashCouponParam.os=it.os
                return cashCouponParam
            }
            return null
        }
    }
}
