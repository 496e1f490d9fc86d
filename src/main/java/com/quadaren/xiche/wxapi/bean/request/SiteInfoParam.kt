/*
 * Request parameter that adds an integer site_id to the inherited ParamWrap fields and can be
 * passed through an Android Parcel. Only site_id is written to and read back from the parcel, so
 * package_name, version and os are not restored on the receiving side.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class SiteInfoParam()  :ParamWrap(), Parcelable{
    companion object CREATOR : Parcelable.Creator<SiteInfoParam> {
        override fun createFromParcel(parcel: Parcel): SiteInfoParam {
            return SiteInfoParam(parcel)
        }

        override fun newArray(size: Int): Array<SiteInfoParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for a null wrap; otherwise copies package_name, version and os into a fresh
         * instance whose site_id is still 0.
         */
        fun transform(wrap: ParamWrap?):SiteInfoParam?{
            if (wrap == null) return null
            return SiteInfoParam().also {
                it.package_name = wrap.package_name
                it.version = wrap.version
                it.os = wrap.os
            }
        }
    }

    var site_id: Int = 0

    /**
     * Must read fields in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        site_id = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(site_id)
    }

    override fun describeContents(): Int {
        return 0
    }
}
