/*
 * Looks up nearby wash sites for the places tab and hands them to an IPlacesView.
 * fetchWashSelfUserNearSites builds the request from the common parameter wrap plus the stored
 * coordinates, turns it into JSON with Gson, encrypts and signs it, and sends it through the
 * shared APIService on an IO thread. The reply is handled on the main thread. Every failure path,
 * from an empty signature to a network error, ends in showPlacesEmpty, and only a successful reply
 * that carries data reaches showPlaces.
 */
package com.quadaren.xiche.wxapi.presenter

import android.text.TextUtils
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.zenravik.car.api.Api
import com.quadaren.xiche.wxapi.bean.request.UserNearSiteParam
import com.quadaren.xiche.wxapi.bean.response.ResponseData
import com.quadaren.xiche.wxapi.bean.response.UserNearSiteBean
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.ui.iview.IPlacesView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import com.zenravik.car.util.SpUtils
import com.zenravik.car.util.http.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PlaceTabPresenter(private val view: IPlacesView) : BasePresenter<IPlacesView>() {
    private val apiService: APIService
    lateinit var gson: Gson

    init {
        this.apiService = RetrofitManager.getClient(Api.baseUrl).create(APIService::class.java)
    }

    override fun init() {

    }

    fun fetchWashSelfUserNearSites() {
        gson = Gson()
        // The !! throws NullPointerException before anything is sent if transform returns null.
        val param = UserNearSiteParam.CREATOR.transform(AppUtils.getParamWrap())!!
        val latitude = SpUtils.getString("Keep.SP", "getLatitude")
        val longtitude = SpUtils.getString("Keep.SP", "getLongitude")

        // A null stored value falls back to the literal default. A stored value that is not a
        // number makes parseDouble throw NumberFormatException before any request is made.
        param.lat = java.lang.Double.parseDouble(latitude ?: "40")
        param.lon = java.lang.Double.parseDouble(longtitude ?: "106")
        param.radius = 100000000.0

        val json = gson.toJson(param)
        val encryptJson = EncryptionUtils.encrypt(json)
        val signature = EncryptionUtils.signRequest("UserNearSite", encryptJson)
        val userInfo = UserInfoManager.getInstance().userInfo
        val uid = userInfo.uid

        // TextUtils.isEmpty is true for null as well as for empty, so a failed encryption or
        // signing skips the network call entirely.
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(encryptJson)) {
            view.showPlacesEmpty()
            return
        }

        val disposable = apiService.sendRequest("UserNearSite", encryptJson, uid, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ResponseData> { responseData ->
                    if (responseData == null) {
                        view.showPlacesEmpty()
                        return@Consumer
                    }

                    // The data is parsed before isSuccess is checked, so a reply with no parsable
                    // body fails here whether or not the server reported success.
                    var userNearSiteBean: UserNearSiteBean? = responseData.getData<UserNearSiteBean>(UserNearSiteBean::class.java)
                    if (userNearSiteBean == null) {
                        view.showPlacesEmpty()
                        return@Consumer
                    }
                    if (responseData.isSuccess) {
                        val sites = userNearSiteBean.sites
                        view.showPlaces(sites)
                    } else {
                        view.showPlacesEmpty()
                    }
                }, Consumer<Throwable> { throwable -> view.showPlacesEmpty() })
        addSubscription(disposable)
    }

}
