/*
 * Request bean that holds an order_id and a score, carried across an Android Parcel as a string
 * and then an int. The CREATOR rebuilds it, and transform starts one from another ParamWrap.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

class OrderCommentParam : ParamWrap, Parcelable {
    var order_id = ""
    var score=0


    constructor()
    constructor(parcel: Parcel) : this() {
        // Reads mirror the order in writeToParcel; the !! throws if the parcel holds a null string
        // here.
        order_id = parcel.readString()!!
        score = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(order_id)
        parcel.writeInt(score)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR :
        Parcelable.Creator<OrderCommentParam> {
        override fun createFromParcel(parcel: Parcel): OrderCommentParam = OrderCommentParam(parcel)
        override fun newArray(size: Int): Array<OrderCommentParam?> = arrayOfNulls(size)
        /**
         * The result has an empty order_id and a score of 0.
         */
        fun transform(param: ParamWrap?): OrderCommentParam? {
            if (param == null)
                return null
            return OrderCommentParam().apply {
                this.package_name = param.package_name
                this.version = param.version
                this.os = param.os
            }
        }
    }
}
