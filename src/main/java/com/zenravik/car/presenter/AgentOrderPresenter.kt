/*
 * Loads site data for an order screen and pushes the user's phone setting: nearby sites around the
 * stored location, details for one site, and an attribute-sync request. Each method fills a
 * parameter object derived from AppUtils.paramWrap, then encrypts and signs it for a named
 * endpoint. It sends the request with the user's uid via mApi on the IO scheduler and observes on
 * the main thread. Results go to the injected IBaseView through nearSites/nearSitesFail and
 * siteInfo/siteInfoFail, while phoneSetting reports nothing.
 */
package com.zenravik.car.presenter

import android.text.TextUtils
import com.zenravik.car.bean.request.NearSiteParam
import com.zenravik.car.bean.request.OrderAgentParam
import com.zenravik.car.bean.request.SiteInfoParam
import com.zenravik.car.bean.response.AgencySiteInfo
import com.zenravik.car.bean.response.NearSites
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.setting.AppSetting
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AgentOrderPresenter @Inject constructor(mView: IBaseView) : BasePresenter() {
    /**
     * Receives the callbacks for both site lookups; phoneSetting never calls it.
     */
    private val view: IBaseView = mView

    /**
     *  加载身边的站点
     */
    fun fetchUserNearSites() {
        // The !! means a null from transform throws NullPointerException before any request is
        // made.
        val param = NearSiteParam.CREATOR.transform(AppUtils.paramWrap)!!
        val lat = AppSetting.instance.lat
        val lng = AppSetting.instance.lng ?: "106"
        param.lat = (lat ?: "40").toDouble()
        param.lon = lng.toDouble()
        // The radius is 10000.0 squared, that is 1.0E8, sent as a Double.
        param.radius = 10000.0 * 10000.0
        val json = json.toJson(param)
        val params = EncryptionUtils.encrypt(json)
        val subUrl = "UserNearSite"
        val sign = EncryptionUtils.signRequest(subUrl, params)
        val uid = mManager.userInfo.uid
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(params)) {
            view.nearSitesFail()
            return
        }
        val disposable = mApi.requestApi(subUrl, params, uid, sign!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    val data = it as ResponseData?
                    if (data == null) {
                        view.nearSitesFail()
                        return@subscribe
                    }
                    // No status code is checked beyond isSuccess; the NearSites payload must parse
                    // and isSuccess must hold for nearSites to be called.
                    val nearSites = data.getData(NearSites::class.java)
                    if (nearSites == null) {
                        view.nearSitesFail()
                        return@subscribe
                    }
                    if (data.isSuccess) {
                        view.nearSites(nearSites)
                    } else {
                        view.nearSitesFail()
                    }

                }, {

                    view.nearSitesFail()
                })
        addDisposable(disposable)
    }


    /**
     *  加载站点信息
     */
    fun fetchSiteInfo(siteId: Int) {

        // siteId is copied into site_id; the rest of the body is the shared base parameters.
        val param = SiteInfoParam.CREATOR.transform(AppUtils.paramWrap)!!
        param.site_id = siteId
        val json = json.toJson(param)
        val params = EncryptionUtils.encrypt(json)
        val subUrl = "SiteInfo"
        val sign = EncryptionUtils.signRequest(subUrl, params)
        val uid = mManager.userInfo.uid
        // A null or empty encrypted body or signature ends in siteInfoFail() with no request;
        // isEmpty covers null, so the later sign!! cannot throw.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(params)) {
            view.siteInfoFail()
            return
        }
        val disposable = mApi.requestApi(subUrl, params, uid, sign!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    val data = it as ResponseData?
                    if (data == null) {
                        view.siteInfoFail()
                        return@subscribe
                    }
                    val siteInfo = data.getData(AgencySiteInfo::class.java)
                    if (siteInfo == null) {
                        view.siteInfoFail()
                        return@subscribe
                    }
                    if (data.isSuccess) {
                        view.siteInfo(siteInfo)
                    } else {
                        view.siteInfoFail()
                    }

                }, {

                    // Errors are printed and end in siteInfoFail too.
                    it.printStackTrace()
                    view.siteInfoFail()
                })
        addDisposable(disposable)
    }

    /**
     *  同步参数设置
     */
    fun phoneSetting() {
        val param = OrderAgentParam.CREATOR.transform(AppUtils.paramWrap)!!
        // Only the first plate number is sent; with none saved yet (the phone dialog sets only the phone) it is empty.
        param.plate_number = mManager.setting.plateNumber.getOrElse(0) { "" }
        param.phone = mManager.setting.phone
        val json = json.toJson(param)
        val params = EncryptionUtils.encrypt(json)
        val subUrl = "AttributeSetting"
        val sign = EncryptionUtils.signRequest(subUrl, params)
        val uid = mManager.userInfo.uid
        // Here an empty body or signature simply returns, and the caller gets no callback.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(params)) {
            return
        }
        // Both the success and error handlers are empty, so the response and any error are
        // ignored; the subscription is still handed to addDisposable.
        val disposable = mApi.requestApi(subUrl, params, uid, sign!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({


                }, {


                })
        addDisposable(disposable)
    }
}
