/*
 * Order request that adds a commodity_id to OrderParam. The id is parceled as one int after the
 * parent's fields, and the CREATOR reads it back. transform gives a fresh instance with only the
 * common fields copied from a ParamWrap.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

class OrderVipParam : OrderParam, Parcelable {
    var commodity_id = 0

    constructor()
    /**
     * Reads the parent's fields, then the one int writeToParcel writes; any added field must be
     * written and read at the same position.
     */
    constructor(
        parcel: Parcel
    ) : super(parcel) {
        commodity_id = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parent writes first, to match super(parcel) in the reading constructor.
        super.writeToParcel(parcel, flags)
        parcel.writeInt(commodity_id)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR :
        Parcelable.Creator<OrderVipParam> {
        override fun createFromParcel(parcel: Parcel): OrderVipParam = OrderVipParam(parcel)
        override fun newArray(size: Int): Array<OrderVipParam?> = arrayOfNulls(size)
        /**
         * Returns null for null input; commodity_id starts at 0.
         */
        fun transform(param: ParamWrap?): OrderVipParam? {
            if (param == null)
                return null
            return OrderVipParam().apply {
                this.package_name = param.package_name
                this.version = param.version
                this.os = param.os
            }
        }
    }
}
