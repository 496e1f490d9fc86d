/*
 * Drives the lottery screen through three encrypted API actions: fetching a lottery for an order,
 * starting it, and paging the prize list. Each request method copies the shared base parameters
 * into a typed parameter bean, serializes it to JSON, encrypts it and signs it under the action
 * name. It then sends the request on the IO scheduler and delivers the result on the main thread.
 * Response handlers turn a missing response, a missing payload or an unsuccessful status into
 * view.fail(), and otherwise pass the decoded bean to view.suc(). Each subscription is handed to
 * addDisposable so the base presenter can track it.
 */
package com.zenravik.car.presenter

import android.text.TextUtils

import com.zenravik.car.bean.request.LotteryParam
import com.zenravik.car.bean.request.PrizeParam
import com.zenravik.car.bean.response.Lottery
import com.zenravik.car.bean.response.Prizes
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class LotteryPresenter @Inject constructor(mView: IBaseView):BasePresenter() {
    private val view = mView

    fun requestLottery(orderId:String) {
        // The !! throws if transform yields null, so a missing base parameter set fails before any
        // request is built.
        val bean = LotteryParam.CREATOR.transform(AppUtils.paramWrap)!!
        bean.order_id = orderId
        val paramJson = json.toJson(bean)
        val data = EncryptionUtils.encrypt(paramJson)
        val sign = EncryptionUtils.signRequest("Lottery",data)
        // An empty ciphertext or an empty signature aborts before the network call and is reported
        // the same way as a failed request.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            view.fail()
            return
        }
        val mDisposable = mApi.requestApi("Lottery", data, mManager.userInfo.uid, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {onLottery(it)},{ view.fail() })
        addDisposable(mDisposable)
    }

    private fun onLottery(data: ResponseData?) {
        if (data == null) {
            view.fail()
            return
        }
        // The payload is decoded before isSuccess is checked, so an unsuccessful response that
        // also lacks a Lottery body still ends in a single view.fail().
        val bean = data.getData(Lottery::class.java)
        if (bean == null) {
            view.fail()
            return
        }
        if (data.isSuccess) {
            view.suc(bean)
        } else {
            view.fail()
        }
    }

    /**
     * Sends the same order-based parameters as requestLottery, but signs and dispatches them under
     * the LotteryStart action, with onLotteryStart as the handler.
     */
    fun requestLotteryStart(orderId: String) {
        val bean = LotteryParam.CREATOR.transform(AppUtils.paramWrap)!!
        bean.order_id = orderId
        val paramJson = json.toJson(bean)
        val data = EncryptionUtils.encrypt(paramJson)
        val sign = EncryptionUtils.signRequest("LotteryStart",data)
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            view.fail()
            return
        }
        val mDisposable = mApi.requestApi("LotteryStart", data, mManager.userInfo.uid, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {onLotteryStart(it)},{ view.fail() })
        addDisposable(mDisposable)
    }

    private fun onLotteryStart(data: ResponseData?) {
        if (data == null) {
            view.fail()
            return
        }
        val bean = data.getData(Lottery::class.java)
        if (bean == null) {
            view.fail()
            return
        }
        if (data.isSuccess) {
        } else {
            view.fail()
        }
    }

    fun requestPrizes(limit: Int,page:Int) {
        val bean = PrizeParam.CREATOR.transform(AppUtils.paramWrap)!!
        // limit and page are copied as given with no range check here, so the caller and the
        // server decide the paging bounds.
        bean.limit = limit
        bean.page = page
        val paramJson = json.toJson(bean)
        val data = EncryptionUtils.encrypt(paramJson)
        val sign = EncryptionUtils.signRequest("LotteryList",data)
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            view.fail()
            return
        }
        val disposable: Disposable =mApi.requestApi("LotteryList", data, mManager.userInfo.uid, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        {onPrizes(it)},
                        {view.fail()})

        addDisposable(disposable)
    }

    private fun onPrizes(data: ResponseData?) {
        if (data == null) {
            view.fail()
            return
        }
        // Same rules as onLottery, with a Prizes payload.
        val prizes = data.getData(Prizes::class.java)
        if (prizes == null) {
            view.fail()
            return
        }
        if (data.isSuccess) {
            view.suc(prizes)
        } else {
            view.fail()
        }

    }


}
