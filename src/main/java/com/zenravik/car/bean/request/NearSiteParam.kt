/*
 * Request bean for a point and a radius, held as three doubles that are written to and read from
 * an Android Parcel in the same order. transform seeds a new instance from an existing ParamWrap.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

class NearSiteParam : ParamWrap, Parcelable {
    var lat = 0.0
    var lon = 0.0
    var radius = 0.0

    constructor()
    constructor(
        parcel: Parcel
    ) : this() {
        // Reads must stay in the order lat, lon, radius to match writeToParcel, because the parcel
        // holds the doubles without tags.
        lat = parcel.readDouble()
        lon = parcel.readDouble()
        radius = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lon)
        parcel.writeDouble(radius)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR :
        Parcelable.Creator<NearSiteParam> {
        override fun createFromParcel(parcel: Parcel): NearSiteParam = NearSiteParam(parcel)
        override fun newArray(size: Int): Array<NearSiteParam?> = arrayOfNulls(size)
        /**
         * Copies only the common fields; lat, lon and radius start at 0.0.
         */
        fun transform(param: ParamWrap?): NearSiteParam? {
            if (param == null)
                return null
            return NearSiteParam().apply {
                this.package_name = param.package_name
                this.version = param.version
                this.os = param.os
            }
        }
    }
}
