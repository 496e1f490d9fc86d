/*
 * Request parameters for updating a profile with age, name, avatar and id_card on top of
 * ParamWrap, passed as a Parcelable as one int followed by three strings.
 */
package com.quadaren.xiche.wxapi.bean.response

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class UpdateParam() : ParamWrap(), Parcelable {
    var age: Int = 0
    var name: String = ""
    var avatar: String = ""
    var id_card: String = ""

    /**
     * Reads in the same order as writeToParcel; each readString is forced non-null, so a parcel
     * holding a null string throws here.
     */
    constructor(parcel: Parcel) : this() {
        age = parcel.readInt()
        name = parcel.readString()!!
        avatar = parcel.readString()!!
        id_card = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(age)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeString(id_card)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateParam> {
        override fun createFromParcel(parcel: Parcel): UpdateParam {
            return UpdateParam(parcel)
        }

        override fun newArray(size: Int): Array<UpdateParam?> {
            return arrayOfNulls(size)
        }

        /**
         * 把ParamWrap的公共字段复制到新的UpdateParam
         */
        fun transform(wrap: ParamWrap?): UpdateParam? {
            // Null input gives null; otherwise the new object keeps age 0 and empty strings beside
            // the copied common fields.
            if (wrap == null) return null

            val param = UpdateParam()
            param.package_name = wrap.package_name
            param.version = wrap.version
            param.os = wrap.os
            return param
        }
    }
}
