/*
 * Recharge request through third-party payment, combining a recharge activity id, a payment method
 * code and a custom amount with the ParamWrap fields. The three ints are written and read in the
 * same order: activity_id, third_party_payment, amount. transform copies only package_name,
 * version and os, so the three recharge fields start at 0.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 充值，三方支付
 */
class RechargeParam : ParamWrap, Parcelable{
    var activity_id = 0     // 充值活动id
    var third_party_payment = 0     //三方支付方式
    var amount = 0  //自定义充值金额


    constructor() : super()


    /**
     * Reads must mirror writeToParcel's order exactly, because all three values are ints; swapping
     * two reads would silently exchange their values.
     */
    constructor(parcel: Parcel) : this() {
        activity_id = parcel.readInt()
        third_party_payment = parcel.readInt()
        amount = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activity_id)
        parcel.writeInt(third_party_payment)
        parcel.writeInt(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RechargeParam> {
        override fun createFromParcel(parcel: Parcel): RechargeParam {
            return RechargeParam(parcel)
        }

        override fun newArray(size: Int): Array<RechargeParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null when given null.
         */
        fun transform(paramWrap: ParamWrap?):RechargeParam?{
            paramWrap?.let {
                val param = RechargeParam()
                param.package_name = paramWrap.package_name
                param.version = paramWrap.version
                param.os = paramWrap.os

                return param
            }
            return null
        }
    }
}
