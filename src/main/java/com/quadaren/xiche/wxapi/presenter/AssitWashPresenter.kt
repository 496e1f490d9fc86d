/*
 * Builds encrypted, signed requests for nearby wash sites and for one site's details, and reports
 * each result to the view given in the constructor. Both methods follow the same path: fill a
 * parameter object, serialize it with Gson, encrypt the JSON, sign it under the action name, send
 * it on the io scheduler and handle the reply on the main thread.
 */
package com.quadaren.xiche.wxapi.presenter

import android.text.TextUtils

import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.zenravik.car.api.Api
import com.quadaren.xiche.wxapi.bean.request.SiteInfoParam
import com.quadaren.xiche.wxapi.bean.request.UserNearSiteParam
import com.zenravik.car.bean.response.AgencySiteInfo
import com.quadaren.xiche.wxapi.bean.response.UserNearSiteBean
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.ui.iview.IAssitWashView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import com.zenravik.car.util.SpUtils
import com.zenravik.car.util.http.RetrofitManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AssitWashPresenter(private val mView: IAssitWashView) : BasePresenter<IAssitWashView>() {
    private val apiService: APIService =
        RetrofitManager.getClient(
            Api.baseUrl
        )
            .create(APIService::class.java)

    /**
     * Set at the start of each fetch method, so reading it before any fetch has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gson: Gson

    override fun init() {}

    fun fetchUserNearSites() {
        gson = Gson()
        val wrap =
            AppUtils.getParamWrap()
        // The non-null assertion throws if transform returns null, before any request is built.
        val params =
            UserNearSiteParam.transform(wrap)!!
        params.lat = (SpUtils.getString(
            "Keep.SP",
            "getLatitude"
        ) ?: "40").toDouble()
        params.lon = (SpUtils.getString(
            "Keep.SP",
            "getLongitude"
        ) ?: "106").toDouble()
        params.radius = 100000000.00
        val jsonStr = gson.toJson(params)
        val encryBody = EncryptionUtils.encrypt(jsonStr)
        // The action name signed here must match the one passed to sendRequest below.
        val sign =
            EncryptionUtils.signRequest("UserNearSite", encryBody)
        val uid = UserInfoManager.getInstance().userInfo.uid
        // If encryption or signing gives null or empty output, nothing is sent and the view shows
        // the empty state.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(encryBody)) {
            mView.showSitesEmpty()
            return
        }
        val subscription: Disposable = apiService.sendRequest("UserNearSite",
            encryBody,
            uid,
            sign).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe({ data ->
            if (data == null) {
                mView.showSitesEmpty()
                return@subscribe
            }
            // A null response, a payload that does not parse as UserNearSiteBean, or an
            // unsuccessful result all lead to showSitesEmpty; only a parsed, successful reply
            // reaches showSiteList.
            val bean = data.getData(UserNearSiteBean::class.java)
            if (bean == null) {
                mView.showSitesEmpty()
                return@subscribe
            }
            if (data.isSuccess) {
                mView.showSiteList(bean.sites)
                return@subscribe
            }
            mView.showSitesEmpty()
        },
            {
            // 请求失败时不做处理
        })
        // This keeps the Disposable in the CompositeDisposable held by BasePresenter.
        this.addSubscription(subscription)
    }

    fun fetchSiteInfo(id: Int) {
        gson = Gson()
        val wrap =
            AppUtils.getParamWrap()
        val params =
            SiteInfoParam.transform(wrap)!!
        params.site_id = id
        val jsonStr = gson.toJson(params)
        val encryBody = EncryptionUtils.encrypt(jsonStr)
        val sign =
            EncryptionUtils.signRequest("SiteInfo", encryBody)
        val uid = UserInfoManager.getInstance().userInfo.uid
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(encryBody)) {
            mView.showSitesError()
            return
        }
        val subscription: Disposable = apiService.sendRequest("SiteInfo", encryBody, uid, sign).subscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe({ data ->
            if (data == null) {
                mView.showSitesError()
                return@subscribe
            }
            // The same checks as in fetchUserNearSites apply here, but every failure leads to
            // showSitesError and success passes the whole AgencySiteInfo to showSiteInfo.
            val bean = data.getData(AgencySiteInfo::class.java)
            if (bean == null) {
                mView.showSitesError()
                return@subscribe
            }
            if (data.isSuccess) {
                mView.showSiteInfo(bean)
                return@subscribe
            }
            mView.showSitesError()
        },{
            // 请求失败时不做处理
        })
        this.addSubscription(subscription)
    }

}
