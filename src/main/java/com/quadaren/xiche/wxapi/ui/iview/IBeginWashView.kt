/*
 * Declares callbacks for starting a wash, covering assisted orders, self orders and suitable
 * vouchers. Each of those three has a success and a failure callback. Machine info has only a
 * display callback, and showOrderNotSent reports an unsent order.
 */
package com.quadaren.xiche.wxapi.ui.iview

import com.quadaren.xiche.wxapi.bean.request.MachineInfo
import com.quadaren.xiche.wxapi.bean.response.AssitOrderBean
import com.quadaren.xiche.wxapi.bean.response.CashCouponBean
import com.quadaren.xiche.wxapi.bean.response.SelfOrderBean

interface IBeginWashView : IView {
    fun showOrderNotSent()
    fun fetchVoucherSuitedFail()
    fun fetchOrderAgentFail()
    fun fetchSelfOrderAgentFail()
    fun fetchOrderAgentSuccess(orderBean: AssitOrderBean)
    fun fetchSelfOrderAgentSuccess(selfOrderInfo: SelfOrderBean)
    fun showMachineInfo(machineInfo: MachineInfo)
    fun fetchVoucherSuitedSuccess(vouchers: ArrayList<CashCouponBean>)
}
