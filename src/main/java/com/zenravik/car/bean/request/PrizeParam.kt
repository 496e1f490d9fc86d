/*
 * Request parameters for prize redemption, adding a page and a limit for a paged query to the
 * fields inherited from ParamWrap. Parceling writes limit and then page, and the Parcel
 * constructor reads them back in that same order. transform builds a fresh instance from an
 * existing ParamWrap's package_name, version and os.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 兑奖
 */
class PrizeParam : ParamWrap, Parcelable{
    var limit = 0
    var page = 0

    constructor() : super(){

    }

    constructor(parcel: Parcel) : this() {
        limit = parcel.readInt()
        page = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(limit)
        parcel.writeInt(page)
    }

    /**
     * Zero means the parcel carries no file descriptors or other objects that need special
     * handling.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when unparceling this class.
     */
    companion object CREATOR : Parcelable.Creator<PrizeParam> {
        override fun createFromParcel(parcel: Parcel): PrizeParam {
            return PrizeParam(parcel)
        }

        override fun newArray(size: Int): Array<PrizeParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null when paramWrap is null; otherwise limit and page start at 0.
         */
        fun transform(paramWrap: ParamWrap?):PrizeParam?{
            paramWrap?.let {
                val param = PrizeParam()
                param.package_name = paramWrap.package_name
                param.version = paramWrap.version
                param.os = paramWrap.os

                return param
            }
            return null
        }
    }
}
