/*
 * Site-info request that carries a single int site_id with the ParamWrap fields. It parcels only
 * site_id, and transform builds one from another ParamWrap's package_name, version and os.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

class SiteInfoParam : ParamWrap, Parcelable{
    var site_id = 0

    constructor() : super(){

    }

    constructor(parcel: Parcel) : this() {
        site_id = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(site_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SiteInfoParam> {
        override fun createFromParcel(parcel: Parcel): SiteInfoParam {
            return SiteInfoParam(parcel)
        }

        override fun newArray(size: Int): Array<SiteInfoParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Null input returns null; site_id remains 0 until the caller sets it.
         */
        fun transform(paramWrap: ParamWrap?):SiteInfoParam?{
            paramWrap?.let {
                val param = SiteInfoParam()
                param.package_name = paramWrap.package_name
                param.version = paramWrap.version
                param.os = paramWrap.os

                return param
            }
            return null
        }
    }
}
