/*
 * Sends the cancel, rate and report actions for an order as encrypted, signed requests and maps
 * each outcome to a method of IAssistWashShowPageView. Every method repeats one sequence: fill a
 * parameter object from AppUtils.getParamWrap, serialize it with Gson, encrypt, sign under the
 * action name, and stop early if either result is empty. Otherwise the request is sent on the io
 * scheduler and the reply is handled on the main thread. Replies are checked for null, then, for
 * cancel and comment only, for a payload that parses, then for isSuccess.
 */
package com.quadaren.xiche.wxapi.presenter

import android.text.TextUtils

import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.zenravik.car.api.Api
import com.quadaren.xiche.wxapi.bean.request.CancleAssitWashOrderParam
import com.zenravik.car.bean.request.OrderCommentParam
import com.zenravik.car.bean.request.ReportParam
import com.quadaren.xiche.wxapi.bean.response.UserNearSiteBean
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.ui.iview.IAssistWashShowPageView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import com.zenravik.car.util.http.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AssitWashShowPagePresenter(private val mView: IAssistWashShowPageView) : BasePresenter<IAssistWashShowPageView>() {
    private val apiService: APIService =
        RetrofitManager.getClient(
            Api.baseUrl
        )
            .create(APIService::class.java)

    /**
     * Set at the start of each action method; reading it before any of them has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gson: Gson

    override fun init() {}

    /**
     * Only a successful reply whose payload parses as UserNearSiteBean shows the cancelled state.
     * Every other path shows the finished page, including a request that could not be built.
     */
    fun cancelAssitWashOrder(orderid: String) {
        gson = Gson()
        val wrap =
            AppUtils.getParamWrap()
        val params =
            CancleAssitWashOrderParam.transform(wrap)!!
        params.order_id = orderid
        val jsonStr = gson.toJson(params)
        val encryBody = EncryptionUtils.encrypt(jsonStr)
        val sign =
            EncryptionUtils.signRequest(
                "OrderCancel",
                encryBody
            )
        val uid = UserInfoManager.getInstance().userInfo.uid
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(encryBody)) {
            mView.showFinishedPage()
            return
        }
        // The action string must match the one signed above for the sign value to belong to this
        // body.
        val subscription: Disposable = apiService.sendRequest(
            "OrderCancel",
            encryBody,
            uid,
            sign
        ).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe({ data ->
            if (data == null) {
                mView.showFinishedPage()
                return@subscribe
            }
            if (data.getData(UserNearSiteBean::class.java) == null) {
                mView.showFinishedPage()
                return@subscribe
            }
            if (data.isSuccess) {
                mView.showOrderCanceled()
                return@subscribe
            }
            mView.showFinishedPage()
        },  {
            // 请求失败时不做处理
        })
        this.addSubscription(subscription)
    }

    /**
     * The score is sent as given, with no range check here. A request that could not be built
     * shows the finished page. A null, unparsed or unsuccessful reply leads to showCommentFailed,
     * and success shows the finished page.
     */
    fun submitOrderComment(orderid: String, score: Int) {
        gson = Gson()
        val wrap =
            AppUtils.getParamWrap()
        val params =
            OrderCommentParam.transform(wrap)!!
        params.order_id = orderid
        params.score = score
        val jsonStr = gson.toJson(params)
        val encryBody = EncryptionUtils.encrypt(jsonStr)
        val sign =
            EncryptionUtils.signRequest(
                "OrderComment",
                encryBody
            )
        val uid = UserInfoManager.getInstance().userInfo.uid
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(encryBody)) {
            mView.showFinishedPage()
            return
        }
        val subscription: Disposable = apiService.sendRequest("OrderComment",
            encryBody,
            uid,
            sign).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe({ data ->
            if (data == null) {
                mView.showCommentFailed()
                return@subscribe
            }
            // The payload is parsed as OrderCommentParam only to test that it is non-null; the
            // parsed value is not used.
            if (data.getData(OrderCommentParam::class.java) == null) {
                mView.showCommentFailed()
                return@subscribe
            }
            if (data.isSuccess) {
                mView.showFinishedPage()
                return@subscribe
            }
            mView.showCommentFailed()
        },
            {
            // 请求失败时不做处理
        })
        this.addSubscription(subscription)
    }

    /**
     * The type is sent as report_opt and the content as given. Unlike the other actions, the reply
     * is judged by null and isSuccess alone, with no payload parse.
     */
    fun reportUser(order_id: String, type: Int, content: String) {
        gson = Gson()
        val wrap =
            AppUtils.getParamWrap()
        val params =
            ReportParam.transform(wrap)!!
        params.order_id = order_id
        params.report_opt = type
        params.content = content
        val jsonStr = gson.toJson(params)
        val encryBody = EncryptionUtils.encrypt(jsonStr)
        val sign =
            EncryptionUtils.signRequest("UserReport", encryBody)
        val uid = UserInfoManager.getInstance().userInfo.uid
        // A report that can't be built is reported as failed.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(encryBody)) {
            mView.showReportFailed()
            return
        }
        val subscription: Disposable = apiService.sendRequest("UserReport", encryBody, uid, sign).subscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe({ data ->
            if (data == null) {
                mView.showReportFailed()
                return@subscribe
            }
            if (data.isSuccess) {
                mView.showReportSent()
                return@subscribe
            }
            mView.showReportFailed()
        }, {
            // 请求失败时不做处理
        })
        this.addSubscription(subscription)
    }

}
