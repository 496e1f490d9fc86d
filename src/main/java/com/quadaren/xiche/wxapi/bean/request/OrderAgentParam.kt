/*
 * Bundles order fields for a site, combo, voucher, plate number and phone on top of ParamWrap, and
 * makes them parcelable. writeToParcel and the parcel constructor handle ints and strings
 * interleaved, so both must keep the same sequence. The CREATOR routes through that constructor,
 * and transform seeds a new instance from a ParamWrap.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class OrderAgentParam() : ParamWrap(), Parcelable {
    var voucher_id: String = ""  //  优惠券
    var plate_number: String = ""
    var phone: String = ""
    var site_id: Int = 0
    var combo_id: Int = 0
    var third_party_payment: Int = 0
    /**
     * Reads site_id, combo_id, voucher_id, third_party_payment, plate_number and phone in the same
     * order as writeToParcel. Reading a string where an int was written, or the reverse, corrupts
     * every field read after it.
     */
    constructor(parcel: Parcel) : this() {
        site_id = parcel.readInt()
        combo_id = parcel.readInt()
        voucher_id = parcel.readString()!!
        third_party_payment = parcel.readInt()
        plate_number = parcel.readString()!!
        phone = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(site_id)
        parcel.writeInt(combo_id)
        parcel.writeString(voucher_id)
        parcel.writeInt(third_party_payment)
        parcel.writeString(plate_number)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderAgentParam> {
        override fun createFromParcel(parcel: Parcel): OrderAgentParam {
            return OrderAgentParam(parcel)
        }

        override fun newArray(size: Int): Array<OrderAgentParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input. Otherwise the order fields keep their defaults of empty
         * strings and zero, and only package_name, version and os come from wrap.
         */
        fun transform(wrap: ParamWrap?): OrderAgentParam? {
            if (wrap == null) {
                return null
            } else {
                return OrderAgentParam().apply {
                    package_name = wrap.package_name
                    version = wrap.version
                    os = wrap.os
                }
            }
        }
    }
}
