/*
 * Request parameter for cancelling an order, carrying only order_id. It is parcelable, and
 * transform creates one from another ParamWrap's package_name, version and os, after which the
 * caller sets order_id.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述:取消订单入参
 */
class CancleOrderParam() : ParamWrap(), Parcelable {
    var order_id: String = ""

    companion object CREATOR : Parcelable.Creator<CancleOrderParam> {
        override fun createFromParcel(parcel: Parcel): CancleOrderParam {
            return CancleOrderParam(parcel)
        }

        override fun newArray(size: Int): Array<CancleOrderParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null when param is null, and otherwise an instance whose order_id is still "".
         */
        fun transform(param : ParamWrap?) : CancleOrderParam? {
            if (param == null) return null
            val cancleOrderParam = CancleOrderParam()
            cancleOrderParam.package_name = param.package_name
            cancleOrderParam.version = param.version
            cancleOrderParam.os = param.os
            return cancleOrderParam
        }
    }

    constructor(parcel: Parcel) : this() {
        // The !! holds for parcels made by writeToParcel, because order_id is non-null and
        // defaults to an empty string.
        order_id = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(order_id)
    }

    override fun describeContents(): Int {
        return 0
    }
}
