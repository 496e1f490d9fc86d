/*
 * Request parameter for a nearby-site search that adds a position (lat, lon) and a search radius
 * to the ParamWrap fields. It is stored in an Android Parcel as three doubles, and transform
 * builds one from a ParamWrap.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class UserNearSiteParam : ParamWrap,Parcelable {
    constructor() : super()
    /**
     * Reads lat, lon and radius in the order writeToParcel writes them. Changing the order on one
     * side only would silently swap the values.
     */
    constructor(parcel: Parcel) : this() {
        lat = parcel.readDouble()
        lon = parcel.readDouble()
        radius = parcel.readDouble()
    }

    var lat = 0.0 //当前纬度
    var lon = 0.0 //当前经度
    var radius = 0.0 //搜索半径

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lon)
        parcel.writeDouble(radius)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserNearSiteParam> {
        override fun createFromParcel(parcel: Parcel): UserNearSiteParam {
            return UserNearSiteParam(parcel)
        }

        override fun newArray(size: Int): Array<UserNearSiteParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Copies only package_name, version and os, leaving lat, lon and radius at 0.0. A null
         * wrap yields null.
         */
        fun transform(wrap: ParamWrap?): UserNearSiteParam?{
            wrap?.let {
                var param = UserNearSiteParam()
                param.package_name = wrap.package_name
                param.version = wrap.version
                param.os = wrap.os
                return param
            }
            return null
        }
    }
}
