/*
 * Request parameter that carries an activity_id and is Parcelable, so it can travel in a Bundle or
 * Intent. transform builds one from any ParamWrap by copying its package_name, version and os.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述:入参
 */
class ActionParam() : ParamWrap(), Parcelable {
    var activity_id: Int = 0

    companion object CREATOR : Parcelable.Creator<ActionParam> {
        override fun createFromParcel(parcel: Parcel): ActionParam {
            return ActionParam(parcel)
        }

        override fun newArray(size: Int): Array<ActionParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input. Otherwise it returns a new instance whose activity_id stays
         * 0 until the caller sets it.
         */
        fun transform(param : ParamWrap?) : ActionParam? {
            if (param == null) return null
            val actionParam = ActionParam()
            actionParam.package_name = param.package_name
            actionParam.version = param.version
            actionParam.os = param.os
            return actionParam
        }
    }

    constructor(parcel: Parcel) : this() {
        // Reads the single int that writeToParcel writes.
        activity_id = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activity_id)
    }

    override fun describeContents(): Int {
        return 0
    }
}
