/*
 * Request parameter holding a card_id, parcelable through CREATOR. transform seeds a new instance
 * with package_name, version and os taken from an existing ParamWrap.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 描述:入参
 */
class CardParam() : ParamWrap(), Parcelable {
    var card_id: String = ""

    companion object CREATOR : Parcelable.Creator<CardParam> {
        override fun createFromParcel(parcel: Parcel): CardParam {
            return CardParam(parcel)
        }

        override fun newArray(size: Int): Array<CardParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Null in, null out. The returned card_id stays "" until set.
         */
        fun transform(param : ParamWrap?) : CardParam? {
            if (param == null) return null
            val cardParam = CardParam()
            cardParam.package_name = param.package_name
            cardParam.version = param.version
            cardParam.os = param.os
            return cardParam
        }
    }

    constructor(parcel: Parcel) : this() {
        // Mirrors the single writeString in writeToParcel, and that string is never null.
        card_id = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(card_id)
    }

    override fun describeContents(): Int {
        return 0
    }
}
