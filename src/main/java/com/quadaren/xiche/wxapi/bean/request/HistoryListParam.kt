/*
 * Paging request parameter with limit and page, built from a ParamWrap and passed as a Parcelable.
 * transform copies package_name, version and os, and the caller then sets limit and page, which
 * stay 0 until set.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class HistoryListParam() : ParamWrap(),Parcelable{
    var limit=0
    var page=0

    constructor(parcel: Parcel) : this() {
        limit = parcel.readInt()
        page = parcel.readInt()
    }

    /**
     * The write order must match the Parcel constructor, limit first and then page, or the two
     * values swap on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(limit)
        parcel.writeInt(page)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HistoryListParam> {
        override fun createFromParcel(parcel: Parcel): HistoryListParam {
            return HistoryListParam(parcel)
        }

        override fun newArray(size: Int): Array<HistoryListParam?> {
            return arrayOfNulls(size)
        }

        fun transform(wrap: ParamWrap?): HistoryListParam? {
            wrap?.let {
                val idParam=HistoryListParam()
                idParam.package_name=it.package_name
                idParam.version=it.version
                idParam.os=it.os
                return idParam
            }
            return null
        }
    }
}
