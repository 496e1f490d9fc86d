/*
 * Request that reports a wash result, carrying an order id, an operation code, a result code in
 * ext and error content, plus the ParamWrap fields. The values go into the parcel as string, int,
 * string, string and come back in that sequence. transform seeds a new report with package_name,
 * version and os only.
 */
package com.zenravik.car.bean.request

import android.os.Parcel
import android.os.Parcelable

/**
 * 上报洗车结果
 */
class ReportParam : ParamWrap, Parcelable{
    var order_id = ""
    var report_opt = 0  // 操作码
    var ext = ""    // 结果码
    var content = ""    //错误内容



    constructor() : super()


    /**
     * Each !! relies on the writer having stored a non-null string, which the non-null String
     * fields ensure for parcels from writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        order_id = parcel.readString()!!
        report_opt = parcel.readInt()
        ext = parcel.readString()!!
        content = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(order_id)
        parcel.writeInt(report_opt)
        parcel.writeString(ext)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportParam> {
        override fun createFromParcel(parcel: Parcel): ReportParam {
            return ReportParam(parcel)
        }

        override fun newArray(size: Int): Array<ReportParam?> {
            return arrayOfNulls(size)
        }

        /**
         * Null in, null out; the order id, ext and content start empty and report_opt starts at 0.
         */
        fun transform(paramWrap: ParamWrap?):ReportParam?{
            paramWrap?.let {
                val param = ReportParam()
                param.package_name = paramWrap.package_name
                param.version = paramWrap.version
                param.os = paramWrap.os

                return param
            }
            return null
        }
    }
}
