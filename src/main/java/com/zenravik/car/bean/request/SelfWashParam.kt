/*
 * Self-service wash order request naming a machine, a combo, a voucher and a payment method, on
 * top of the ParamWrap fields. The parcel order is machine_id, combo_id, voucher_id,
 * third_party_payment, which differs from the declaration order.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 自助洗车发单
 */
class SelfWashParam : ParamWrap, Parcelable{
    var voucher_id = ""
    var machine_id = 0
    var combo_id = 0
    var third_party_payment = 0

    constructor() : super()

    /**
     * The read order must follow writeToParcel, not the field declarations; reading voucher_id
     * first would take an int slot as a string.
     */
    constructor(parcel: Parcel) : this() {
        machine_id = parcel.readInt()
        combo_id = parcel.readInt()
        voucher_id = parcel.readString()!!
        third_party_payment = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(machine_id)
        parcel.writeInt(combo_id)
        parcel.writeString(voucher_id)
        parcel.writeInt(third_party_payment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelfWashParam> {
        override fun createFromParcel(parcel: Parcel): SelfWashParam {
            return SelfWashParam(parcel)
        }

        override fun newArray(size: Int): Array<SelfWashParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null; otherwise only package_name, version and os are copied, and the
         * wash fields keep their defaults (an empty voucher and zeros).
         */
        fun transform(paramWrap: ParamWrap?):SelfWashParam?{
            paramWrap?.let {
                val param = SelfWashParam()
                param.package_name = paramWrap.package_name
                param.version = paramWrap.version
                param.os = paramWrap.os

                return param
            }
            return null
        }
    }
}
