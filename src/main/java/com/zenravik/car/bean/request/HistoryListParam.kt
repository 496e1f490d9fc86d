/*
 * Request parameter for a paged history list, carrying limit and page. It is parcelable through
 * CREATOR, and transform creates it from another ParamWrap's package_name, version and os.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述:入参
 */
class HistoryListParam() : ParamWrap(), Parcelable {
    var limit: Int = 0
    var page: Int = 0

    companion object CREATOR : Parcelable.Creator<HistoryListParam> {
        override fun createFromParcel(parcel: Parcel): HistoryListParam {
            return HistoryListParam(parcel)
        }

        override fun newArray(size: Int): Array<HistoryListParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input. limit and page both start at 0.
         */
        fun transform(param : ParamWrap?) : HistoryListParam? {
            if (param == null) return null
            val listParam = HistoryListParam()
            listParam.package_name = param.package_name
            listParam.version = param.version
            listParam.os = param.os
            return listParam
        }
    }

    constructor(parcel: Parcel) : this() {
        // Order matters. With limit 20 and page 2, writeToParcel writes 20 and then 2, and these
        // reads restore limit=20 and page=2. Reading page first would swap them.
        limit = parcel.readInt()
        page = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(limit)
        parcel.writeInt(page)
    }

    override fun describeContents(): Int {
        return 0
    }
}
