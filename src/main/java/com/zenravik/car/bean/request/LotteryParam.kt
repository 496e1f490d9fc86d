/*
 * Request bean that holds an order_id and can travel through an Android Parcel. The CREATOR
 * rebuilds it from a parcel, and transform starts a new instance from an existing ParamWrap.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

class LotteryParam : ParamWrap, Parcelable {
    var order_id = ""


    constructor()
    constructor(parcel: Parcel) : this() {
        // Reads the single string that writeToParcel writes; the !! throws if the parcel holds a
        // null string at that position.
        order_id = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(order_id)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR :
        Parcelable.Creator<LotteryParam> {
        override fun createFromParcel(parcel: Parcel): LotteryParam = LotteryParam(parcel)
        override fun newArray(size: Int): Array<LotteryParam?> = arrayOfNulls(size)
        fun transform(param: ParamWrap?): LotteryParam? {
            if (param == null)
                return null
            return LotteryParam().apply {
                this.package_name = param.package_name
                this.version = param.version
                this.os = param.os
            }
        }
    }
}
