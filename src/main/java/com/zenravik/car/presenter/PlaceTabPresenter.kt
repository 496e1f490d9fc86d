/*
 * Fetches nearby sites for the stored location and reports the outcome to the view. The parameters
 * are serialized, encrypted and signed, then sent through the inherited API on an IO thread. The
 * result is handled on the main thread and ends in either the sites callback or the failure
 * callback. The subscription is kept with the presenter's disposables.
 */
package com.zenravik.car.presenter

import android.text.TextUtils
import com.zenravik.car.bean.request.NearSiteParam
import com.zenravik.car.bean.response.NearSites
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.setting.AppSetting
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class PlaceTabPresenter @Inject constructor(private val mView: IBaseView) : BasePresenter() {

    fun fetchWashSelfUserNearSites() {
        val param = NearSiteParam.CREATOR.transform(AppUtils.paramWrap)
        val lat = AppSetting.instance.lat
        val lon = AppSetting.instance.lng
        // Fall back to fixed coordinates when no location has been stored
        param!!.lat = (if (lat != null) lat else "40").toDouble()
        param.lon = (if (lon != null) lon else "106").toDouble()
        param.radius = 100000000.0

        val json = json.toJson(param)
        val encrypt = EncryptionUtils.encrypt(json)
        // The signature covers the encrypted payload, not the plain JSON, and uses the same method
        // name as the request.
        val sign = EncryptionUtils.signRequest("UserNearSite", encrypt)
        val uid = mManager.userInfo.uid
        // An empty payload or signature stops the call before any network request, so failure is
        // reported at once.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(encrypt)) {
            mView.nearSitesFail()
            return
        }
        // Stream errors also end in nearSitesFail, through the second subscribe lambda.
        val disposable = mApi.requestApi("UserNearSite", encrypt, uid, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ responseData: ResponseData? ->
                    if (responseData == null) {
                        mView.nearSitesFail()
                        return@subscribe
                    }
                    // Parsing is checked before isSuccess, so a success flag with unparseable data
                    // still fails.
                    val nearSites = responseData.getData(NearSites::class.java)
                    if (nearSites == null) {
                        mView.nearSitesFail()
                        return@subscribe
                    }
                    if (responseData.isSuccess) {
                        mView.nearSites(nearSites)
                    } else {
                        mView.nearSitesFail()
                    }
                }) { mView.nearSitesFail() }
        addDisposable(disposable)
    }
}
