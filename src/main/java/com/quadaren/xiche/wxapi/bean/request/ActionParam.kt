/*
 * Request parameter carrying an activity id, built from a ParamWrap and passed between Android
 * components as a Parcelable. transform copies the package_name, version and os fields onto a
 * fresh instance, and the caller then sets activity_id. The Parcel round trip carries only that
 * id.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class ActionParam() : ParamWrap(),Parcelable{
    var activity_id:Int=0;

    constructor(parcel: Parcel) : this() {
        activity_id = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activity_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActionParam> {
        override fun createFromParcel(parcel: Parcel): ActionParam {
            return ActionParam(parcel)
        }

        override fun newArray(size: Int): Array<ActionParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for a null wrap; otherwise it returns a copy whose activity_id is still 0.
         */
        fun transform(wrap: ParamWrap?): ActionParam? {
            wrap?.let {
                val idParam=ActionParam()
                idParam.package_name=it.package_name
                idParam.version=it.version
                idParam.os=it.os
                return idParam
            }
            return null
        }
    }
}
