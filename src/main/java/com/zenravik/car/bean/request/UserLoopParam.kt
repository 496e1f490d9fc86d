/*
 * Polling request that carries last_msg_id as a Long with the ParamWrap fields. The parcel holds
 * that single long, and transform builds an instance from another ParamWrap's package_name,
 * version and os.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

class UserLoopParam : ParamWrap, Parcelable{
    /**
     * Defaults to 0L and is set neither by the no-arg constructor nor by transform.
     */
    var last_msg_id = 0L

    constructor() : super()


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
         * Returns null when paramWrap is null; otherwise last_msg_id stays 0L.
         */
        fun transform(paramWrap: ParamWrap?):UserLoopParam?{
            paramWrap?.let {
                val param = UserLoopParam()
                param.package_name = paramWrap.package_name
                param.version = paramWrap.version
                param.os = paramWrap.os
                return param
            }

            return null
        }
    }
}
