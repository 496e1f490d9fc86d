/*
 * Sends signed, encrypted requests for membership lists, marketing activities, recharges, orders,
 * vouchers and order cancellation, and reports most outcomes to one injected view. Each method
 * follows the same path: it takes AppUtils.paramWrap, turned into a request-specific param type
 * where extra fields are needed, and fills those fields. It then serializes the param to JSON with
 * json, encrypts it, signs it with the action name, and calls mApi.requestApi with the action,
 * param, current uid and sign. Replies are read as ResponseData and parsed into a typed bean;
 * except in cancelOrder, a success callback on mView runs only when both exist and isSuccess is
 * true, and otherwise a matching fail callback runs. The methods need no call order; selfPay and
 * agentPay also write the returned balance into mManager's user info.
 */
package com.zenravik.car.presenter

import android.text.TextUtils
import com.zenravik.car.bean.request.CancleOrderParam
import com.zenravik.car.bean.request.CashCouponParam
import com.zenravik.car.bean.request.OrderAgentParam
import com.zenravik.car.bean.request.OrderCardParam
import com.zenravik.car.bean.request.OrderVipParam
import com.zenravik.car.bean.request.RechargeParam
import com.zenravik.car.bean.request.SelfWashParam
import com.zenravik.car.bean.request.VoucherParam
import com.zenravik.car.bean.response.ActionList
import com.zenravik.car.bean.response.Combo
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.Recharge
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.bean.response.VipRecharge
import com.zenravik.car.bean.response.VoucherList
import com.zenravik.car.event.RxEvent
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import com.zenravik.car.util.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The view arrives by constructor injection, and every callback in this class goes to that single
 * mView, so it must implement each success and fail method used below.
 */
class RechargePresenter @Inject constructor(private val mView: IBaseView) : BasePresenter() {

    /**
     * 请求会员列表
     */

    fun requestVipList() {
        // The shared paramWrap is sent without any added fields.
        val paramWrap = AppUtils.paramWrap
        val jsonStr = json.toJson(paramWrap)
        val param = EncryptionUtils.encrypt(jsonStr)
        // The same action string is passed to requestApi below, so a rename has to change both
        // places.
        val sign = EncryptionUtils.signRequest("CommodityList", param)

        // The uid is read when the method is called, so a user change after this point does not
        // affect a request already built.
        val uid = mManager.userInfo.uid

        // An empty sign or empty encrypted param means no request is sent, and fail is called at
        // once on the caller's thread.
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(param)) {
            // The network call runs on the io scheduler and the view is called on the main thread.
            // A stream error also ends in fail.
            val disposable = mApi.requestApi(
                    "CommodityList", param, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        // A non-null item that is not a ResponseData throws ClassCastException
                        // inside this lambda; RxJava hands that to the error lambda, so it also
                        // ends in fail.
                        val responseData = it as ResponseData?

                        if (responseData == null) {
                            mView.fail()
                        } else {
                            // The data is parsed before isSuccess is checked, so a reply marked
                            // successful that carries no parsable VipRecharge still ends in fail.
                            val vipRecharge = responseData.getData(VipRecharge::class.java)

                            if (vipRecharge == null) {
                                mView.fail()
                            } else {
                                // Success needs three things at once: a non-null reply, a non-null
                                // VipRecharge and isSuccess true; missing any one of them calls
                                // fail.
                                if (responseData.isSuccess)
                                    mView.vipList(vipRecharge)
                                else mView.fail()
                            }
                        }

                    }, { mView.fail() })
            // Registers the subscription through addDisposable; without this, nothing in this
            // class keeps a handle to the running request.
            addDisposable(disposable)
        } else mView.fail()
    }

    /**
     * 获取营销活动列表
     */
    fun requestActionList() {

        // transform returns a CashCouponParam built from the shared wrap; the !! throws
        // NullPointerException before any request if transform returns null.
        val paramWrap = CashCouponParam.CREATOR.transform(AppUtils.paramWrap)!!
        val jsonStr = json.toJson(paramWrap)
        val param = EncryptionUtils.encrypt(jsonStr)
        val sign = EncryptionUtils.signRequest("ActivityRechargeList", param)

        val uid = mManager.userInfo.uid
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(param)) {
            val disposable = mApi.requestApi(
                    "ActivityRechargeList", param, uid, sign
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val responseData = it as ResponseData?
                        if (responseData == null) {
                            mView.fail()
                        } else {
                            // Here the reply is parsed as ActionList, and only the whole list
                            // object goes to actionList.
                            val list = responseData.getData(ActionList::class.java)
                            if (list == null) {
                                mView.fail()
                            } else {
                                if (responseData.isSuccess) {
                                    mView.actionList(list)
                                } else {
                                    mView.fail()
                                }
                            }
                        }

                    }, {
                        mView.fail()
                    })
            addDisposable(disposable)
        } else mView.fail()
    }

    /**
     * 充值
     * activity_id: 营销活动ID
     * third_party_payment: 第三方支付类型
     * amount: 充值金额
     */

    fun recharge(activityId: Int, thirdPartyPayment: Int, amount: Int) {
        // For recharge(5, 2, 100), the param carries activity_id 5, amount 100 and
        // third_party_payment 2 before it is encrypted.
        val paramWrap = RechargeParam.CREATOR.transform(AppUtils.paramWrap)!!
        paramWrap.activity_id = activityId
        paramWrap.amount = amount
        paramWrap.third_party_payment = thirdPartyPayment
        val jsonStr = json.toJson(paramWrap)
        val param = EncryptionUtils.encrypt(jsonStr)

        // This method signs with the action "Recharge"; every failure path here calls rechargeFail
        // rather than fail.
        val sign = EncryptionUtils.signRequest("Recharge", param)

        val uid = mManager.userInfo.uid
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(param)) {
            val disposable = mApi.requestApi(
                    "Recharge", param, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val responseData = it as ResponseData?

                        if (responseData == null) {
                            mView.rechargeFail()
                        } else {
                            // A parsed Recharge with isSuccess false still ends in rechargeFail.
                            val recharge = responseData.getData(Recharge::class.java)

                            if (recharge == null) {
                                mView.rechargeFail()
                            } else {
                                if (responseData.isSuccess)
                                    mView.recharge(recharge)
                                else mView.rechargeFail()
                            }
                        }

                    }, { mView.rechargeFail() })
            addDisposable(disposable)
        } else mView.rechargeFail()
    }

    /**
     * 自助洗车
     * machine_id: 机器ID
     * combo_id: 套餐ID
     * third_party_payment: 第三方支付类型
     */
    fun selfPay(bean: Combo, machineId: Int, thirdPartyPayment: Int, voucher_id: String) {
        // combo_id comes from bean.id, and the bean itself is kept so the success path can attach
        // it to the returned order.
        val paramWrap = SelfWashParam.CREATOR.transform(AppUtils.paramWrap)!!
        paramWrap.machine_id = machineId
        paramWrap.combo_id = bean.id
        paramWrap.voucher_id = voucher_id
        paramWrap.third_party_payment = thirdPartyPayment
        val jsonStr = json.toJson(paramWrap)
        val param = EncryptionUtils.encrypt(jsonStr)
        val sign = EncryptionUtils.signRequest("OrderSelfHelp", param)

        // The local userInfo instance is the one the success path changes and saves, so both steps
        // act on the same object.
        val userInfo = mManager.userInfo
        val uid = userInfo.uid

        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(param)) {
            val disposable = mApi.requestApi(
                    "OrderSelfHelp", param, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val responseData = it as ResponseData?

                        if (responseData == null) {
                            mView.selfOrderFail()
                        } else {
                            val order = responseData.getData(Order::class.java)

                            if (order == null) {
                                mView.selfOrderFail()
                            } else {
                                if (responseData.isSuccess) {
                                    // The balance is stored before the view is told, so a view
                                    // that reads mManager's user info inside selfOrder sees the
                                    // new balance. comboInfo is overwritten with the passed bean,
                                    // whatever the reply held there.
                                    userInfo.balance = order.currentBalance
                                    mManager.saveUserInfo(userInfo)
                                    order.comboInfo = bean
                                    mView.selfOrder(order)
                                    // The event with code 1002 is posted after the view callback,
                                    // so RxBus subscribers run after selfOrder has returned.
                                    RxBus.post(RxEvent(1002))
                                } else mView.selfOrderFail()
                            }
                        }

                    }, {
                        mView.selfOrderFail()
                    })
            addDisposable(disposable)
        } else mView.selfOrderFail()
    }

    /**
     * 代客预约
     *
     * 输入参数 ParamWrap
     * site_id 站点ID
     * combo_id:套餐ID
     * voucher_id: 代金卷ID
     * third_party_payment: 第三方支付类型
     * plate_number    车牌号
     * phone   联系电话
     */
    fun agentPay(site_id: Int, comboId: Int, voucher_id: String, thirdPartyPayment: Int, plate_number: String, phone: String) {

        // Six caller values go into the OrderAgentParam; voucher_id, plate_number and phone are
        // sent as the strings given.
        val paramWrap = OrderAgentParam.CREATOR.transform(AppUtils.paramWrap)!!
        paramWrap.site_id = site_id
        paramWrap.combo_id = comboId
        paramWrap.voucher_id = voucher_id
        paramWrap.third_party_payment = thirdPartyPayment
        paramWrap.plate_number = plate_number
        paramWrap.phone = phone
        val jsonStr = json.toJson(paramWrap)
        val param = EncryptionUtils.encrypt(jsonStr)
        val sign = EncryptionUtils.signRequest("OrderAgent", param)

        val userInfo = mManager.userInfo
        val uid = userInfo.uid

        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(param)) {
            val disposable = mApi.requestApi(
                    "OrderAgent", param, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val responseData = it as ResponseData?

                        if (responseData == null) {
                            mView.orderAgentFail()
                        } else {
                            val order = responseData.getData(Order::class.java)

                            if (order == null) {
                                mView.orderAgentFail()
                            } else {
                                if (responseData.isSuccess) {
                                    // Unlike selfPay, the view is called before the balance is
                                    // stored, so orderAgent reading mManager's user info still
                                    // sees the old balance.
                                    mView.orderAgent(order)
                                    userInfo.balance = order.currentBalance
                                    mManager.saveUserInfo(userInfo)
                                    RxBus.post(RxEvent(1002))
                                }
                                else mView.orderAgentFail()
                            }
                        }

                    }, { t->
                        t.printStackTrace()
                        // The stack trace is printed before orderAgentFail, so a network or parse
                        // error leaves a log trace as well as the view callback.
                        mView.orderAgentFail()
                    })
            addDisposable(disposable)
        } else mView.orderAgentFail()
    }

    /**
     * 购买会员
     *
     * third_party_payment: 第三方支付类型
     * commodity_id：商品ID
     */
    fun vipPay(thirdPartyPayment: Int, commodityId: Int) {
        // Only payment type and commodity id are added to the wrap for the "CommodityBuy" action.
        val paramWrap = OrderVipParam.CREATOR.transform(AppUtils.paramWrap)!!
        paramWrap.third_party_payment = thirdPartyPayment
        paramWrap.commodity_id = commodityId
        val jsonStr = json.toJson(paramWrap)
        val param = EncryptionUtils.encrypt(jsonStr)
        val sign = EncryptionUtils.signRequest("CommodityBuy", param)

        val uid = mManager.userInfo.uid

        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(param)) {
            val disposable = mApi.requestApi(
                    "CommodityBuy", param, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val responseData = it as ResponseData?

                        if (responseData == null) {
                            mView.vipBuyFail()
                        } else {
                            // vipBuy receives the parsed Order; unlike selfPay and agentPay, no
                            // balance is written back to user info here.
                            val order = responseData.getData(Order::class.java)

                            if (order == null) {
                                mView.vipBuyFail()
                            } else {
                                if (responseData.isSuccess)
                                    mView.vipBuy(order)
                                else mView.vipBuyFail()
                            }
                        }

                    }, { t->
                        t.printStackTrace()
                        mView.vipBuyFail()
                    })
            addDisposable(disposable)
        } else mView.vipBuyFail()
    }

    /**
     * 购买车卡
     */
    fun cardPay(thirdPartyPayment: Int, id: String) {
        // The card id string goes into card_id, and the request is signed as "CardActivate".
        val paramWrap = OrderCardParam.CREATOR.transform(AppUtils.paramWrap)!!
        paramWrap.third_party_payment = thirdPartyPayment
        paramWrap.card_id = id
        val jsonStr = json.toJson(paramWrap)
        val param = EncryptionUtils.encrypt(jsonStr)
        val sign = EncryptionUtils.signRequest("CardActivate", param)

        val uid = mManager.userInfo.uid

        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(param)) {
            val disposable = mApi.requestApi(
                    "CardActivate", param, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val responseData = it as ResponseData?

                        if (responseData == null) {
                            mView.cardBuyFail()
                        } else {
                            val order = responseData.getData(Order::class.java)

                            if (order == null) {
                                mView.cardBuyFail()
                            } else {
                                if (responseData.isSuccess)
                                    mView.cardBuy(order)
                                else mView.cardBuyFail()
                            }
                        }

                    }, { t->
                        t.printStackTrace()
                        mView.cardBuyFail()
                    })
            addDisposable(disposable)
        } else mView.cardBuyFail()
    }

    /**
     * 符合条件的代金卷列表
     * combo_id: 套餐ID
     * machine_id: 机器ID
     * site_id，站点ID
     */
    fun requestVoucherList(site_id: String, comboId: Int, machineId: Int) {
        val paramWrap = VoucherParam.CREATOR.transform(AppUtils.paramWrap)!!
        // site_id is converted with toInt, so "12" becomes 12, while a non-numeric value such as
        // "12a" throws NumberFormatException before anything is encrypted or sent.
        paramWrap.site_id = site_id.toInt()
        paramWrap.combo_id = comboId
        paramWrap.machine_id = machineId
        val jsonStr = json.toJson(paramWrap)
        val param = EncryptionUtils.encrypt(jsonStr)
        val sign = EncryptionUtils.signRequest("VoucherSuited", param)

        val uid = mManager.userInfo.uid

        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(param)) {
            val disposable = mApi.requestApi(
                    "VoucherSuited", param, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val responseData = it as ResponseData?

                        if (responseData == null) {
                            mView.voucherFail()
                        } else {
                            val voucherList = responseData.getData(VoucherList::class.java)

                            if (voucherList == null) {
                                mView.voucherFail()
                            } else {
                                if (responseData.isSuccess)
                                    // Only the list field of the parsed VoucherList reaches the
                                    // view; a successful reply still needs the VoucherList object
                                    // itself to be non-null.
                                    mView.voucher(voucherList.list)
                                else mView.voucherFail()
                            }
                        }

                    }, {
                        mView.voucherFail()
                    })
            addDisposable(disposable)
        } else mView.voucherFail()
    }

    /**
     * 取消订单
     */
    fun cancelOrder(id: String) {
        // The order id is the only field added to the wrap for the "OrderCancel" action.
        val paramWrap = CancleOrderParam.CREATOR.transform(AppUtils.paramWrap)!!
        paramWrap.order_id = id
        val jsonStr = json.toJson(paramWrap)
        val param = EncryptionUtils.encrypt(jsonStr)
        val sign = EncryptionUtils.signRequest("OrderCancel", param)

        val uid = mManager.userInfo.uid

        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(param)) {
            val disposable = mApi.requestApi(
                    "OrderCancel", param, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                    }, {
                    })
            // The subscription is kept through addDisposable like the others.
            addDisposable(disposable)
        }
    }
}
