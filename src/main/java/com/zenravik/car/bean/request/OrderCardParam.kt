/*
 * Order request that adds a card_id string to OrderParam. writeToParcel appends it after the
 * parent's fields, the CREATOR reads it back in that order, and transform seeds a new instance
 * from a ParamWrap.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

class OrderCardParam : OrderParam, Parcelable {
    var card_id=""


    constructor()
    /**
     * Reads the parent's fields, then card_id, matching writeToParcel; !! throws if a null string
     * is found.
     */
    constructor(parcel: Parcel) : super(parcel) {
        card_id = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must come before card_id, because the parcel constructor reads the parent's fields first
        // through super(parcel).
        super.writeToParcel(parcel, flags)
        parcel.writeString(card_id)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR :
        Parcelable.Creator<OrderCardParam> {
        override fun createFromParcel(parcel: Parcel): OrderCardParam = OrderCardParam(parcel)
        override fun newArray(size: Int): Array<OrderCardParam?> = arrayOfNulls(size)
        /**
         * In the result, card_id stays empty and uuid stays null.
         */
        fun transform(param: ParamWrap?): OrderCardParam? {
            if (param == null)
                return null
            return OrderCardParam().apply {
                this.package_name = param.package_name
                this.version = param.version
                this.os = param.os
            }
        }
    }
}
