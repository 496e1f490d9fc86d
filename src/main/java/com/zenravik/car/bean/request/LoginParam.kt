/*
 * Login request parameter holding captcha, phone, openid, access_token, avatar and code, all as
 * non-null strings. It is parcelable through CREATOR, and transform seeds package_name, version
 * and os from an existing ParamWrap before the login fields are filled.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述:入参
 */
class LoginParam() : ParamWrap(), Parcelable {
    var captcha: String = ""
    var phone: String = ""
    var openid: String = ""
    var access_token: String = ""
    var avatar: String = ""
    var code: String = ""

    companion object CREATOR : Parcelable.Creator<LoginParam> {
        override fun createFromParcel(parcel: Parcel): LoginParam {
            return LoginParam(parcel)
        }

        override fun newArray(size: Int): Array<LoginParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Null param gives null. Otherwise all six login strings start empty.
         */
        fun transform(param : ParamWrap?) : LoginParam? {
            if (param == null) return null
            val loginParam = LoginParam()
            loginParam.package_name = param.package_name
            loginParam.version = param.version
            loginParam.os = param.os
            return loginParam
        }
    }

    constructor(parcel: Parcel) : this() {
        // Reads the six strings in write order: captcha, phone, openid, access_token, avatar,
        // code. Because they are all strings, a mismatch would not throw; it would quietly swap
        // values between fields.
        captcha = parcel.readString()!!
        phone = parcel.readString()!!
        openid = parcel.readString()!!
        access_token = parcel.readString()!!
        avatar = parcel.readString()!!
        code = parcel.readString()!!
    }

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
}
