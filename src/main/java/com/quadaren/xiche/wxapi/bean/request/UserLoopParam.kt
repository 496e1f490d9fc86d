/*
 * Request parameter that adds last_msg_id to the ParamWrap fields and crosses an Android Parcel as
 * a single long. transform builds one from a ParamWrap.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class UserLoopParam : ParamWrap,Parcelable {
    constructor() : super()
    var last_msg_id:Long = 0L
    /**
     * Reads the long that writeToParcel writes. Any new field must be written and read in the same
     * order.
     */
    constructor(parcel: Parcel) : this() {
        last_msg_id = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(last_msg_id)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserLoopParam> {
        override fun createFromParcel(parcel: Parcel): UserLoopParam {
            return UserLoopParam(parcel)
        }

        override fun newArray(size: Int): Array<UserLoopParam?> {
            return arrayOfNulls(size)
        }
        /**
         * Copies only package_name, version and os, so last_msg_id stays 0. A null wrap yields
         * null.
         */
        fun transform(wrap: ParamWrap?):UserLoopParam?{
            wrap?.let {
                var param = UserLoopParam()
                param.package_name = wrap.package_name
                param.version = wrap.version
                param.os = wrap.os
                return param
            }
            return null
        }
    }


}
