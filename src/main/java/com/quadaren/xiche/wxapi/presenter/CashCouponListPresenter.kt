/*
 * Loads cash-coupon lists for an ICashCouponListView by building a request from
 * AppUtils.getParamWrap, serializing it to JSON, encrypting and signing it, and sending it through
 * APIService.sendRequest under an action name. Both fetch methods follow this same path; they
 * differ only in the action name and in which request fields they fill. Network work runs on the
 * IO scheduler, and results arrive on the Android main thread. Each result goes to showCouponList
 * or showCouponsEmpty, and each subscription is registered with addSubscription from
 * BasePresenter.
 */
package com.quadaren.xiche.wxapi.presenter

import android.text.TextUtils
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.zenravik.car.api.Api
import com.quadaren.xiche.wxapi.bean.request.VoucherSuitedParam
import com.quadaren.xiche.wxapi.bean.response.CashCouponListBean
import com.quadaren.xiche.wxapi.bean.response.CashCouponListParam
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.ui.iview.ICashCouponListView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import com.zenravik.car.util.http.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CashCouponListPresenter(mView: ICashCouponListView) : BasePresenter<ICashCouponListView>() {

    /**
     * All results from both fetch methods are reported to this view.
     */
    private val couponListView: ICashCouponListView = mView
    lateinit var gson: Gson
    /**
     * Built once when the presenter is constructed, so every request goes to Api.baseUrl as it
     * stood at that moment.
     */
    private var apiService: APIService = RetrofitManager.getClient(Api.baseUrl).create(APIService::class.java)


    fun fetchCashCouponList() {
        // A new Gson is assigned on each call, so reading gson before either fetch method has run
        // throws.
        gson = Gson()
        // The !! makes a null transform result throw NullPointerException before any encryption or
        // network call.
        val requestParam = CashCouponListParam.CREATOR.transform(AppUtils.getParamWrap())!!
        requestParam.type = 0
        val requestParamStr = gson.toJson(requestParam)
        val encryption = EncryptionUtils.encrypt(requestParamStr)
        // The signature covers the encrypted payload plus the action name, and the same action
        // string is passed to sendRequest below.
        val sign = EncryptionUtils.signRequest("VoucherList", encryption)
        var uid = UserInfoManager.getInstance().userInfo.uid
        // TextUtils.isEmpty is true for null as well as "", so a failed encryption or signature
        // shows the empty state and sends no request.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(encryption)) {
            couponListView.showCouponsEmpty()
            return
        }
        val disposable = apiService.sendRequest("VoucherList", encryption, uid, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null response falls through to the elvis branch and shows the empty state.
                    it?.let {
                        // The payload is parsed before isSuccess is checked, so a missing payload
                        // shows the empty state whatever the success flag says.
                        val data = it.getData(CashCouponListBean::class.java)
                        if (data == null) {
                            couponListView.showCouponsEmpty()
                            // This returns only from the subscribe lambda, which skips the success
                            // check.
                            return@subscribe
                        }
                        if (it.isSuccess) {
                            couponListView.showCouponList(data.list)
                        } else {
                            couponListView.showCouponsEmpty()
                        }
                    } ?: let {
                        couponListView.showCouponsEmpty()
                    }
                }, {

                })
        // Registering the disposable lets BasePresenter manage the request's lifetime instead of
        // leaving it untracked.
        addSubscription(disposable)
    }


    /**
     * 获取选中订单合适的代金券
     */
    fun fetchVoucherSuited(voucherSuitedParam: VoucherSuitedParam) {
        gson = Gson()
        // Only site_id, combo_id and machine_id are copied from the argument onto a fresh wrapped
        // param, so any other fields set on the argument are not sent.
        val requestParam = VoucherSuitedParam.CREATOR.transform(AppUtils.getParamWrap())!!
        requestParam.site_id = voucherSuitedParam.site_id
        requestParam.combo_id = voucherSuitedParam.combo_id
        requestParam.machine_id = voucherSuitedParam.machine_id
        val requestParamStr = gson.toJson(requestParam)
        val encryption = EncryptionUtils.encrypt(requestParamStr)
        val sign = EncryptionUtils.signRequest("VoucherSuited", encryption)
        var uid = UserInfoManager.getInstance().userInfo.uid
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(encryption)) {
            couponListView.showCouponsEmpty()
            return
        }
        val disposable = apiService.sendRequest("VoucherSuited", encryption, uid, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it?.let {
                        // Suited vouchers are parsed into the same CashCouponListBean shape as the
                        // full list and shown through the same view call.
                        val data = it.getData(CashCouponListBean::class.java)
                        if (data == null) {
                            couponListView.showCouponsEmpty()
                            return@subscribe
                        }
                        if (it.isSuccess) {
                            couponListView.showCouponList(data.list)
                        } else {
                            couponListView.showCouponsEmpty()
                        }
                    } ?: let {
                        couponListView.showCouponsEmpty()
                    }
                }, {

                })
        addSubscription(disposable)
    }

    /**
     * No setup is needed, because apiService is already created at construction.
     */
    override fun init() {
    }
}
