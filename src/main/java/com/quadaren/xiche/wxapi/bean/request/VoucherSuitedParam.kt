/*
 * Request parameters that add site, machine and combo ids to the common ParamWrap fields and can
 * be passed as a Parcelable; reading and writing must keep the same three-int order.
 */
package com.quadaren.xiche.wxapi.bean.request

import android.os.Parcel
import android.os.Parcelable
import com.zenravik.car.bean.request.ParamWrap

class VoucherSuitedParam() : ParamWrap(), Parcelable {
    var site_id: Int = 0
    var machine_id: Int = 0
    var combo_id: Int = 0
    /**
     * Reads in the order writeToParcel wrote them: site, machine, combo.
     */
    constructor(parcel: Parcel) : this() {
        site_id = parcel.readInt()
        machine_id = parcel.readInt()
        combo_id = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(site_id)
        parcel.writeInt(machine_id)
        parcel.writeInt(combo_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoucherSuitedParam> {
        override fun createFromParcel(parcel: Parcel): VoucherSuitedParam {
            return VoucherSuitedParam(parcel)
        }

        override fun newArray(size: Int): Array<VoucherSuitedParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input; otherwise copies package_name, version and os and leaves
         * the three ids at 0 for the caller to set.
         */
        fun transform(wrap: ParamWrap?): VoucherSuitedParam? {
            if (wrap == null) return null
            val param = VoucherSuitedParam()
            param.package_name = wrap.package_name
            param.version = wrap.version
            param.os = wrap.os
            return param
        }
    }
}
