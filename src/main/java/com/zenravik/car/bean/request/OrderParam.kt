/*
 * Base for the order requests: it adds a third_party_payment int and a form_id to ParamWrap and
 * parcels them after the ParamWrap fields. OrderAgentParam, OrderCardParam, OrderSelfParam and
 * OrderVipParam extend it. Each calls super in both the parcel constructor and writeToParcel, so
 * every layer is read in the order it was written.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

open class OrderParam : ParamWrap, Parcelable {

    var third_party_payment = 0
    var form_id =""


    constructor()
    /**
     * Reads the ParamWrap fields, then third_party_payment then form_id, the order writeToParcel
     * uses; !! throws on a null string.
     */
    constructor(parcel: Parcel) : super(parcel) {
        third_party_payment = parcel.readInt()
        form_id = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // ParamWrap's four fields go first; the subclasses then append theirs after these two.
        super.writeToParcel(parcel, flags)
        parcel.writeInt(third_party_payment)
        parcel.writeString(form_id)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR :
        Parcelable.Creator<OrderParam> {
        override fun createFromParcel(parcel: Parcel): OrderParam = OrderParam(parcel)
        override fun newArray(size: Int): Array<OrderParam?> = arrayOfNulls(size)
        fun transform(param: ParamWrap?): OrderParam? {
            if (param == null)
                return null
            return OrderParam().apply {
                this.package_name = param.package_name
                this.version = param.version
                this.os = param.os
            }
        }
    }
}
