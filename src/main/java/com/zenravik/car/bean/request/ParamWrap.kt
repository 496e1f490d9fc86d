/*
 * Common request fields shared by every request bean here: package name, version, os and uuid,
 * parceled in that order. Subclasses that call super in both the parcel constructor and
 * writeToParcel put these four fields first in the parcel.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

open class ParamWrap : Parcelable {
    var package_name: String? = null
    var version: Int = 0
    var os = 3
    var uuid:String? = null

    constructor()
    constructor(parcel: Parcel) : this() {
        // package_name and uuid are nullable, so these reads need no !!.
        package_name = parcel.readString()
        version = parcel.readInt()
        os = parcel.readInt()
        uuid = parcel.readString()
    }

    constructor(package_name: String, version: Int, platform: Int, uuid: String) : this() {
        os=3
        this.version = version
        this.package_name = package_name
        this.uuid=uuid
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(package_name)
        parcel.writeInt(version)
        parcel.writeInt(os)
        parcel.writeString(uuid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParamWrap> {
        override fun createFromParcel(parcel: Parcel): ParamWrap = ParamWrap(parcel)
        override fun newArray(size: Int): Array<ParamWrap?>  = arrayOfNulls(size)
    }


}
