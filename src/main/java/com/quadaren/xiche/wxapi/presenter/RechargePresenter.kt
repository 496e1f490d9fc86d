/*
 * Sends a recharge request and reports its outcome to an IRechargeView. recharge fills a
 * RechargeParam from the common parameter wrap, and serializes, encrypts and signs it under the
 * Recharge action. It sends the request off the main thread and handles the reply on it. Every
 * failure, from an empty signature to a network error, goes to featchRechargeFail, and only a
 * successful reply carrying a RechargeResultBean reaches featchRechargeSuccess.
 */
package com.quadaren.xiche.wxapi.presenter

import android.text.TextUtils
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.zenravik.car.api.Api
import com.zenravik.car.bean.request.RechargeParam
import com.quadaren.xiche.wxapi.bean.response.RechargeResultBean
import com.quadaren.xiche.wxapi.bean.response.ResponseData
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.ui.iview.IRechargeView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import com.zenravik.car.util.http.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class RechargePresenter(private val view: IRechargeView) : BasePresenter<IRechargeView>() {
    /**
     * Built once in the init block from the Retrofit client for Api.baseUrl.
     */
    private val apiService: APIService

    /**
     * Reassigned on every recharge call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gson: Gson

    init {
        this.apiService = RetrofitManager.getClient(Api.baseUrl).create(APIService::class.java)
    }

    override fun init() {

    }

    /**
     * The three arguments are copied into the parameter unchecked, so a zero or negative amount is
     * sent as given.
     */
    fun recharge(activity_id: Int, third_party_payment: Int, amount: Int) {
        gson = Gson()
        val rechargeParam = RechargeParam.CREATOR.transform(AppUtils.getParamWrap())
        rechargeParam!!.activity_id = activity_id
        rechargeParam.amount = amount
        rechargeParam.third_party_payment = third_party_payment
        val json = gson.toJson(rechargeParam)
        val encryptJson = EncryptionUtils.encrypt(json)
        val signature = EncryptionUtils.signRequest("Recharge", encryptJson)
        val userInfo = UserInfoManager.getInstance().userInfo
        val uid = userInfo.uid

        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(encryptJson)) {
            view.featchRechargeFail()
            return
        }
        val disposable = apiService.sendRequest("Recharge", encryptJson, uid, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ResponseData> { responseData ->
                    if (responseData == null) {
                        view.featchRechargeFail()
                        return@Consumer
                    }

                    // The result is parsed before isSuccess is checked, so a reply without a
                    // parsable body fails even if the server reported success.
                    var rechargeResultBean: RechargeResultBean? = responseData.getData<RechargeResultBean>(RechargeResultBean::class.java)
                    if (rechargeResultBean == null) {
                        view.featchRechargeFail()
                        return@Consumer
                    }

                    // Success only hands the result to the view. Unlike the order methods in
                    // RechargeComboPresenter, it leaves the cached balance alone and posts no
                    // RxBus event.
                    if (responseData.isSuccess) {
                        view.featchRechargeSuccess(rechargeResultBean)
                    } else {
                        view.featchRechargeFail()
                    }
                }, Consumer<Throwable> { throwable -> view.featchRechargeFail() })
        addSubscription(disposable)
    }
}
