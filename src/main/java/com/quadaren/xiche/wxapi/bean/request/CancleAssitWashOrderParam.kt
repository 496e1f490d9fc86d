/*
 * Request parameter naming an order to cancel, passed as a Parcelable between Android components.
 * transform seeds a new instance with package_name, version and os from a ParamWrap, and the
 * caller then fills order_id. order_id is the only value written to and read from the Parcel.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class CancleAssitWashOrderParam() : ParamWrap(), Parcelable {
    var order_id: String="";

    constructor(parcel: Parcel) : this() {
        // The !! throws if the parcel holds a null string at this position, so the writer must
        // always supply a string here.
        order_id = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(order_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CancleAssitWashOrderParam> {
        override fun createFromParcel(parcel: Parcel): CancleAssitWashOrderParam {
            return CancleAssitWashOrderParam(parcel)
        }

        override fun newArray(size: Int): Array<CancleAssitWashOrderParam?> {
            return arrayOfNulls(size)
        }

        fun transform(wrap: ParamWrap?): CancleAssitWashOrderParam? {
            wrap?.let {
                val idParam = CancleAssitWashOrderParam()
                idParam.package_name = it.package_name
                idParam.version = it.version
                idParam.os = it.os
                return idParam
            }
            return null
        }
    }
}
