/*
 * Request parameter that adds a site_id and a machine_id to the ParamWrap fields and can be passed
 * through an Android Parcel. Only the two ids are written and read back, so the inherited
 * package_name, version and os are not restored after unparcelling.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class StartWashParam()  :ParamWrap(), Parcelable {
    companion object CREATOR : Parcelable.Creator<StartWashParam> {
        override fun createFromParcel(parcel: Parcel): StartWashParam {
            return StartWashParam(parcel)
        }

        override fun newArray(size: Int): Array<StartWashParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for a null wrap; otherwise copies the three inherited fields, with both ids
         * starting at 0.
         */
        fun transform(wrap: ParamWrap?): StartWashParam? {
            if (wrap == null) return null
            return StartWashParam().also {
                it.package_name = wrap.package_name
                it.version = wrap.version
                it.os = wrap.os
            }
        }
    }

    /**
     * Both ids are Long and go through the parcel as 8-byte values, unlike SiteInfoParam's Int
     * site_id.
     */
    var site_id: Long = 0
    var machine_id: Long = 0

    /**
     * Reads site_id before machine_id, matching the write order in writeToParcel.
     */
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
}
