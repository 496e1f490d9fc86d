/*
 * Adds an integer id to the fields inherited from ParamWrap, and lets the object pass through an
 * Android Parcel. The CREATOR rebuilds it with the constructor that reads that one int, and
 * transform builds one from a ParamWrap.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class MachineParam() : ParamWrap(), Parcelable {
    var id: Int = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MachineParam> {
        override fun createFromParcel(parcel: Parcel): MachineParam {
            return MachineParam(parcel)
        }

        override fun newArray(size: Int): Array<MachineParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Null input gives null. Otherwise id stays 0, and only package_name, version and os are
         * copied from wrap.
         */
        fun transform(wrap: ParamWrap?): MachineParam? {
            if (wrap == null) {
                return null
            } else {
                return MachineParam().apply {
                    package_name = wrap.package_name
                    version = wrap.version
                    os = wrap.os
                }
            }
        }
    }
}
