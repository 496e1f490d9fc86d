/*
 * Request parameters that name a site, a machine and a combo for a voucher, passed between Android
 * components as a Parcelable. Instances come either from the Parcel constructor or from transform
 * applied to a generic ParamWrap.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

class VoucherParam() : ParamWrap(), Parcelable {
    var site_id: Int = 0
    var machine_id: Int = 0
    var combo_id: Int = 0

    /**
     * Reads the fields in the same order writeToParcel writes them: site_id, machine_id, combo_id.
     * Reordering either side would swap the values.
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

    companion object CREATOR : Parcelable.Creator<VoucherParam> {
        override fun createFromParcel(parcel: Parcel): VoucherParam {
            return VoucherParam(parcel)
        }

        override fun newArray(size: Int): Array<VoucherParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input. Otherwise only package_name, version and os are copied, and
         * all three ids stay 0.
         */
        fun transform(param: ParamWrap?): VoucherParam? {
            if (param == null) {
                return null
            } else {
                return VoucherParam().apply {
                    package_name = param.package_name
                    version = param.version
                    os = param.os
                }
            }
        }
    }
}
