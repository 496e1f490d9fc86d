/*
 * User-info request that adds no fields to ParamWrap. Its parcel form is therefore empty, and only
 * transform carries data, copying package_name, version and os.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 获取用户信息
 */
class UserInfoParam : ParamWrap, Parcelable{

    constructor() : super()

    /**
     * Nothing is read, matching writeToParcel, which writes nothing; any added field must be
     * written and read in the same order in both places.
     */
    constructor(parcel: Parcel) : this() {
    }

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
         * Null in, null out.
         */
        fun transform(paramWrap: ParamWrap?):UserInfoParam?{
            paramWrap?.let {
                val param = UserInfoParam()
                param.package_name = paramWrap.package_name
                param.version = paramWrap.version
                param.os = paramWrap.os

                return param
            }
            return null
        }
    }
}
