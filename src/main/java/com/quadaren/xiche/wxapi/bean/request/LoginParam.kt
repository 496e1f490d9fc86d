/*
 * Adds six login strings to the fields inherited from ParamWrap, and lets the object pass through
 * an Android Parcel. The CREATOR rebuilds instances through the parcel constructor, which reads
 * the strings back in exactly the order writeToParcel writes them. transform builds a fresh
 * instance from an existing ParamWrap.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class LoginParam() : ParamWrap(), Parcelable {
    var captcha: String = ""
    var phone: String = ""
    var openid: String = ""
    var access_token: String = ""
    var avatar: String = ""
    var code: String = ""

    /**
     * The read order must match writeToParcel. The !! throws if a slot holds null, which
     * writeToParcel never writes because every field is a non-null String.
     */
    constructor(parcel: Parcel) : this() {
        captcha = parcel.readString()!!
        phone = parcel.readString()!!
        openid = parcel.readString()!!
        access_token = parcel.readString()!!
        avatar = parcel.readString()!!
        code = parcel.readString()!!
    }

    /**
     * Changing the order here without changing the parcel constructor shifts every value read
     * back, for example putting the phone into captcha.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(captcha)
        parcel.writeString(phone)
        parcel.writeString(openid)
        parcel.writeString(access_token)
        parcel.writeString(avatar)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginParam> {
        override fun createFromParcel(parcel: Parcel): LoginParam {
            return LoginParam(parcel)
        }

        override fun newArray(size: Int): Array<LoginParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input. Otherwise it copies only package_name, version and os, so
         * all six login fields stay as empty strings.
         */
        fun transform(wrap: ParamWrap?) : LoginParam?{
            if (wrap == null){
                return null
            }else {
                return LoginParam().apply {
                    package_name = wrap.package_name
                    version = wrap.version
                    os = wrap.os
                }
            }
        }
    }
}
