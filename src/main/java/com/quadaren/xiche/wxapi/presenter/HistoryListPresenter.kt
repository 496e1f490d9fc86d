/*
 * Fetches paged consumption and recharge history for an IHistoryListView. Each call wraps common
 * params, sets a page size and page, then serializes, encrypts and signs the request before
 * sending it through APIService.sendRequest. A subscription on the IO scheduler delivers its
 * results on the main thread, and each disposable is registered with addSubscription. Consumption
 * results go to showConsumeList or showConsumeEmpty, and recharge results go to
 * showRechargeHistory or showRechargeEmpty.
 */
package com.quadaren.xiche.wxapi.presenter

import android.text.TextUtils
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.zenravik.car.api.Api
import com.quadaren.xiche.wxapi.bean.request.HistoryListParam
import com.quadaren.xiche.wxapi.bean.response.RecordConsumeListBean
import com.quadaren.xiche.wxapi.bean.response.RecordRechargeListBean
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.ui.iview.IHistoryListView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import com.zenravik.car.util.http.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HistoryListPresenter(mView: IHistoryListView) : BasePresenter<IHistoryListView>() {

    /**
     * Both history methods report their results to this view.
     */
    private val historyListView: IHistoryListView = mView
    lateinit var gson: Gson
    private var apiService: APIService = RetrofitManager.getClient(Api.baseUrl).create(APIService::class.java)


    /**
     * 查询消费历史
     */
    fun fetchRecordConsume(page: Int) {
        // A new Gson is assigned on each call, so reading gson before either fetch method has run
        // throws.
        gson = Gson()
        // A null transform result throws NullPointerException here, before anything is sent.
        val requestParam = HistoryListParam.CREATOR.transform(AppUtils.getParamWrap())!!
        // Pages hold up to 100 records, so page is passed through unchanged: for example, page 2
        // asks for the second block of 100.
        requestParam.limit = 100
        requestParam.page = page
        val requestParamStr = gson.toJson(requestParam)
        val encryption = EncryptionUtils.encrypt(requestParamStr)
        val sign = EncryptionUtils.signRequest("RecordConsume", encryption)
        var uid = UserInfoManager.getInstance().userInfo.uid
        // An empty or null encryption or signature shows the empty consumption state and sends
        // nothing.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(encryption)) {
            historyListView.showConsumeEmpty()
            return
        }
        val disposable = apiService.sendRequest("RecordConsume", encryption, uid, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it?.let {
                        // The payload is parsed as RecordConsumeListBean before isSuccess is
                        // checked, so a null payload shows the empty state regardless of that
                        // flag.
                        val data = it.getData(RecordConsumeListBean::class.java)
                        if (data == null) {
                            historyListView.showConsumeEmpty()
                            return@subscribe
                        }
                        if (it.isSuccess) {
                            historyListView.showConsumeList(data.list)
                        } else {
                            historyListView.showConsumeEmpty()
                        }
                    } ?: let {
                        historyListView.showConsumeEmpty()
                    }
                }, {

                })
        // The disposable is handed to BasePresenter so that it tracks this request.
        addSubscription(disposable)
    }


    /**
     * 获取充值历史
     */
    fun fetchRecordRecharge(page: Int) {
        gson = Gson()
        // The request is built the same way as in fetchRecordConsume, and only the action name
        // differs.
        val requestParam = HistoryListParam.CREATOR.transform(AppUtils.getParamWrap())!!
        requestParam.limit = 100
        requestParam.page = page
        val requestParamStr = gson.toJson(requestParam)
        val encryption = EncryptionUtils.encrypt(requestParamStr)
        val sign = EncryptionUtils.signRequest("RecordRecharge", encryption)
        var uid = UserInfoManager.getInstance().userInfo.uid
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(encryption)) {
            // When encryption or signing gives an empty result, this method calls showConsumeEmpty
            // and sends no request.
            historyListView.showConsumeEmpty()
            return
        }
        val disposable = apiService.sendRequest("RecordRecharge", encryption, uid, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it?.let {
                        // The recharge payload is parsed as RecordRechargeListBean, and a null
                        // result shows the empty recharge state.
                        val data = it.getData(RecordRechargeListBean::class.java)
                        if (data == null) {
                            historyListView.showRechargeEmpty()
                            return@subscribe
                        }
                        if (it.isSuccess) {
                            historyListView.showRechargeHistory(data.list)
                        } else {
                            historyListView.showRechargeEmpty()
                        }
                    } ?: let {
                        historyListView.showRechargeEmpty()
                    }
                }, {

                })
        addSubscription(disposable)
    }


    /**
     * No setup is needed here, because apiService is created when the presenter is constructed.
     */
    override fun init() {
    }
}
