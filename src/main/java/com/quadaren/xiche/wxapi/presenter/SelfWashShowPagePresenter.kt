/*
 * Ends a running self-service wash for a given order id and tells an ISelfWashShowPageView whether
 * it worked. fetchFinishSelfWash wraps the order id in a CancleAssitWashOrderParam. It serializes,
 * encrypts and signs that parameter under the action FinishWashing, then sends it through the
 * APIService created with the presenter. The reply is handled on the main thread and mapped to
 * showWashFinished or showFinishFailed.
 */
package com.quadaren.xiche.wxapi.presenter

import android.text.TextUtils
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.quadaren.xiche.wxapi.bean.request.CancleAssitWashOrderParam
import com.quadaren.xiche.wxapi.bean.request.UserInfo
import com.quadaren.xiche.wxapi.bean.response.ResponseData
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.ui.iview.ISelfWashShowPageView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import com.zenravik.car.util.http.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.zenravik.car.api.Api

class SelfWashShowPagePresenter(mView: ISelfWashShowPageView) : BasePresenter<ISelfWashShowPageView>() {

    private var mWashAPIService: APIService =
            RetrofitManager.getClient(Api.baseUrl).create(APIService::class.java)

    private val showPageView: ISelfWashShowPageView = mView

    override fun init() {
    }

    /**
     * Assigned at the start of each fetchFinishSelfWash call; being lateinit, reading it before
     * the first call throws.
     */
    lateinit var gson: Gson


    /**
     * @param orderid 要结束洗车的订单id
     *
     */

    fun fetchFinishSelfWash(orderid: String) {
        gson = Gson()
        // Starts from the common parameters returned by getParamWrap; a null result from transform
        // throws at the non-null assertion.
        val param: CancleAssitWashOrderParam = CancleAssitWashOrderParam.CREATOR.transform(AppUtils.getParamWrap())!!
        param.order_id = orderid
        val reqData = gson.toJson(param)
        val encrypt = EncryptionUtils.encrypt(reqData)
        val signRequest = EncryptionUtils.signRequest("FinishWashing", encrypt)

        val userInfoManager: UserInfoManager = UserInfoManager.getInstance()
        val userInfo: UserInfo = userInfoManager.userInfo
        val userId = userInfo.uid
        // An empty cipher or signature sends nothing and reports the failure straight away.
        if (TextUtils.isEmpty(signRequest) || TextUtils.isEmpty(encrypt)) {
            showPageView.showFinishFailed()
        } else {
            // Network errors and unsuccessful replies both end in showFinishFailed, so the view
            // receives the same callback for either.
            addSubscription(
                    mWashAPIService.sendRequest("FinishWashing", encrypt, userId, signRequest)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ res ->
                                handleResponse(res)
                            }, { _ ->
                                showPageView.showFinishFailed()
                            })
            )
        }
    }


    /**
     * 根据返回的状态,去判断当前的流程
     */
    private fun handleResponse(data: ResponseData?) {
        // Only nullness and isSuccess decide the outcome; no payload is parsed from the reply.
        if (null == data) {
            showPageView.showFinishFailed()
            return
        }
        if (data.isSuccess) {
            showPageView.showWashFinished()
        } else {
            showPageView.showFinishFailed()
        }

    }

}
