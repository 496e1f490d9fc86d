/*
 * Defines the callback surface through which screens receive results of scanning, ordering, buying
 * cards and memberships, vouchers, records, login, user info, machine info, sites and settings.
 * Every method has a body, so an implementing screen overrides only the results it cares about and
 * the rest do nothing. Most results come in success and failure pairs, and successes carry the
 * parsed response bean. The one default with behaviour is refreshOrder, which broadcasts an event
 * on RxBus.
 */
package com.zenravik.car.ui.iview

import com.zenravik.car.bean.response.ActionList
import com.zenravik.car.bean.response.AgencySiteInfo
import com.zenravik.car.bean.response.CardInfo
import com.zenravik.car.bean.response.MachineInfo
import com.zenravik.car.bean.response.NearSites
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.Recharge
import com.zenravik.car.bean.response.Record
import com.zenravik.car.bean.response.RecordConsume
import com.zenravik.car.bean.response.Scan
import com.zenravik.car.bean.response.UserInfo
import com.zenravik.car.bean.response.VipPage
import com.zenravik.car.bean.response.VipRecharge
import com.zenravik.car.bean.response.Voucher
import com.zenravik.car.bean.response.VoucherList
import com.zenravik.car.event.RxEvent
import com.zenravik.car.util.RxBus

/**
 * Declaring this interface open adds nothing; Kotlin interfaces can always be implemented.
 */
open interface IBaseView {
    fun suc(){}
    fun startSuc(data: Scan){}
    fun startError(){}
    /**
     * Receives a numeric code plus any number of extra values, so the implementer has to know what
     * each code carries.
     */
    fun startErrorUsed(code:Int,vararg data: Any){}
    fun cardBuy(data: Order){}
    fun cardBuyFail(){}
    fun vipBuy(data: Order){}
    fun vipBuyFail(){}
    fun fitVoucher(data: VoucherList){}
    fun end(){}
    fun endError(){}
    fun selfOrder(data: Order){}
    fun selfOrderFail(){}
    fun rechargeFail(){}
    /**
     * Unless overridden, refreshing an order only posts RxEvent(1037) on RxBus, so whatever
     * subscribes to that event code does the refresh.
     */
    fun refreshOrder(){
        RxBus.post(RxEvent(1037))
    }
    fun cancelOrder(){}
    fun recordMoney(data: Record){}
    fun recordMoneyFail(){}
    fun recordConsume(data: RecordConsume){}
    fun recordConsumeFail(){}
    fun voucher(data: List<Voucher>){}
    fun refreshOrderFail(){}
    fun cancelOrderFail(){}
    fun voucherFail(){}
    fun actionList(data: ActionList){}
    fun fail(){}
    fun loginSuccess(){}
    /**
     * The vararg lets callers report a failure with no message at all, so implementers should
     * handle an empty array.
     */
    fun loginFail(vararg msg: String){}
    fun trouble(){}
    fun troubleFail(){}
    fun codeError(){}
    fun sendSuccess(){}
    fun sendFail(error: String){}
    fun update(){}
    fun updateFail(){}
    fun updateSuc(){}
    fun getUserInfo(data: UserInfo){}
    fun getUserInfoError(){}
    fun bindPhone(){}
    fun logoutSuccess(){}
    fun logoutFail(){}
    fun orderUpdateSuc(data: Order){}
    fun orderUpdateFail(){}
    fun delSuc(){}
    fun delFail(){}
    fun getMachineInfo(data: MachineInfo){}
    fun getMachineError(){}
    fun reportSuc(){}
    fun reportFail(){}
    fun siteInfo(data: AgencySiteInfo){}
    fun siteInfoFail(){}
    fun setting(){}
    fun settingFail(){}
    fun nearSites(data: NearSites){}
    fun nearSitesFail(){}
    fun cardInfo(info: CardInfo?){}
    /**
     * The page defaults to null, so callers can report success without data.
     */
    fun vipSuc(page: VipPage? = null){}
    fun vipList(data: VipRecharge){}
    fun cardInfoFail(message: String?=null){}
    fun recharge(data: Recharge){}
    fun orderAgent(data: Order){}
    fun orderAgentFail(){}
    fun loopError(){}
    /**
     * This overload of suc takes an untyped payload that the implementer must cast itself.
     */
    fun suc(data_: Any){}
}
