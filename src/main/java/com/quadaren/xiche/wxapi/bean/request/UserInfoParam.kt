/*
 * Request parameter that carries only the fields inherited from ParamWrap and can pass through an
 * Android Parcel. transform builds one from an existing ParamWrap.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class UserInfoParam : ParamWrap,Parcelable{
    constructor() : super()
    /**
     * Reads nothing because writeToParcel writes nothing, so the recreated object is a fresh
     * default instance.
     */
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfoParam> {
        override fun createFromParcel(parcel: Parcel): UserInfoParam {
            return UserInfoParam(parcel)
        }

        override fun newArray(size: Int): Array<UserInfoParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Copies package_name, version and os into a new instance. A null wrap yields null.
         */
        fun transform(wrap: ParamWrap?):UserInfoParam?{
            wrap?.let {
                var param = UserInfoParam()
                param.package_name = wrap.package_name
                param.version = wrap.version
                param.os = wrap.os
                return param
            }
            return null
        }
    }

}
