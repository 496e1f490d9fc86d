/*
 * Order request that adds a machine_id and a voucher_id to OrderParam and parcels them after the
 * parent's fields. The CREATOR restores it, and transform starts one from a ParamWrap with only
 * the common fields set.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

class OrderSelfParam : OrderParam,Parcelable{
    var machine_id=0
    var voucher_id=""


    constructor()
    /**
     * The parent's fields first, then int then string, mirroring writeToParcel; changing one side
     * without the other misreads the parcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        machine_id = parcel.readInt()
        voucher_id = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the parent's fields first, because reading goes through super(parcel) before
        // machine_id and voucher_id.
        super.writeToParcel(parcel, flags)
        parcel.writeInt(machine_id)
        parcel.writeString(voucher_id)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderSelfParam> {
        override fun createFromParcel(parcel: Parcel): OrderSelfParam = OrderSelfParam(parcel)
        override fun newArray(size: Int): Array<OrderSelfParam?> = arrayOfNulls(size)
        fun transform(param: ParamWrap?):OrderSelfParam? {
            // Null in gives null out; otherwise machine_id starts at 0 and voucher_id starts
            // empty.
            if (param==null)
                return null
            return OrderSelfParam().apply {
                this.package_name = param.package_name
                this.version = param.version
                this.os = param.os
            }
        }
    }
}
