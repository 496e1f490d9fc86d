/*
 * Order request that extends OrderParam with a site, a combo, a voucher, a plate number and a
 * phone. Parceling writes the OrderParam fields first and then its own, and the CREATOR reads them
 * back in the same order. transform builds a fresh instance that carries only the common request
 * fields.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

class OrderAgentParam : OrderParam, Parcelable {
    var site_id = 0
    var combo_id = 0
    var voucher_id = ""
    var plate_number = ""
    var phone = ""


    constructor()
    /**
     * Field order must mirror writeToParcel: the parent's fields, two ints, then three strings.
     * Each !! throws if a null string was written.
     */
    constructor(
        parcel: Parcel
    ) : super(parcel) {
        site_id = parcel.readInt()
        combo_id = parcel.readInt()
        voucher_id = parcel.readString()!!
        plate_number = parcel.readString()!!
        phone = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parent writes first so that the parcel constructor, which calls super(parcel) before
        // its own reads, finds the fields in place.
        super.writeToParcel(parcel, flags)
        parcel.writeInt(site_id)
        parcel.writeInt(combo_id)
        parcel.writeString(voucher_id)
        parcel.writeString(plate_number)
        parcel.writeString(phone)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR :
        Parcelable.Creator<OrderAgentParam> {
        override fun createFromParcel(parcel: Parcel): OrderAgentParam = OrderAgentParam(parcel)
        override fun newArray(size: Int): Array<OrderAgentParam?> = arrayOfNulls(size)
        /**
         * Returns null for null input; uuid is not copied.
         */
        fun transform(param: ParamWrap?): OrderAgentParam? {
            if (param == null)
                return null
            return OrderAgentParam().apply {
                this.package_name = param.package_name
                this.version = param.version
                this.os = param.os
            }
        }
    }
}
