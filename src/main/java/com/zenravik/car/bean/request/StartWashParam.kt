/*
 * Start-wash request that identifies a site and a machine by Long ids, together with the ParamWrap
 * fields. Both ids are parceled as longs, site first, and read back in that order.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

class StartWashParam : ParamWrap, Parcelable{
    /**
     * These ids are Long, unlike the Int site_id in SiteInfoParam and the Int machine_id in
     * SelfWashParam, so readLong and writeLong must stay paired with this type.
     */
    var site_id = 0L
    var machine_id = 0L


    constructor() : super()


    constructor(parcel: Parcel) : this() {
        site_id = parcel.readLong()
        machine_id = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(site_id)
        parcel.writeLong(machine_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StartWashParam> {
        override fun createFromParcel(parcel: Parcel): StartWashParam {
            return StartWashParam(parcel)
        }

        override fun newArray(size: Int): Array<StartWashParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null; both ids stay 0L.
         */
        fun transform(paramWrap: ParamWrap?):StartWashParam?{
            paramWrap?.let {
                val param = StartWashParam()
                param.package_name = paramWrap.package_name
                param.version = paramWrap.version
                param.os = paramWrap.os

                return param
            }
            return null
        }
    }
}
