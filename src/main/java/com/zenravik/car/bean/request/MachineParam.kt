/*
 * Request bean that carries one int id through an Android Parcel. Its CREATOR rebuilds it, and
 * transform seeds a fresh instance from another ParamWrap.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

class MachineParam : ParamWrap, Parcelable {
    var id = 0


    constructor()
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR :
        Parcelable.Creator<MachineParam> {
        override fun createFromParcel(parcel: Parcel): MachineParam = MachineParam(parcel)
        override fun newArray(size: Int): Array<MachineParam?> = arrayOfNulls(size)
        /**
         * Returns null for null input; otherwise it copies package_name, version and os, and
         * leaves uuid null and id at 0.
         */
        fun transform(param: ParamWrap?): MachineParam? {
            if (param == null)
                return null
            return MachineParam().apply {
                this.package_name = param.package_name
                this.version = param.version
                this.os = param.os
            }
        }
    }
}
