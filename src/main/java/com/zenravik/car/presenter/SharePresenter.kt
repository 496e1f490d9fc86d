/*
 * Sends three requests for the share screens and reports each outcome to one IBaseView. Every
 * public method follows the same path. It builds parameters from AppUtils.paramWrap and serializes
 * them with json. It passes the result through EncryptionUtils.encrypt and signs it under an
 * action name. It then calls mApi.requestApi with that action, the payload, the current uid and
 * the signature. Each reply is handled on the Android main thread by the private handler paired
 * with its request, which calls view.suc on success and view.fail on every other path, and each
 * subscription is handed to addDisposable.
 */
package com.zenravik.car.presenter

import android.text.TextUtils
import com.zenravik.car.bean.request.CollectionParam
import com.zenravik.car.bean.response.Invite
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.bean.response.VipShare
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SharePresenter @Inject constructor(private val view: IBaseView) : BasePresenter() {

    /**
     * Fetches invite data under the "InviteResult" action. The same action string goes to both
     * signRequest and requestApi.
     */
    fun requestInvite() {
        val param = AppUtils.paramWrap
        val dataJson = json.toJson(param)
        val data = EncryptionUtils.encrypt(dataJson)
        val sign = EncryptionUtils.signRequest("InviteResult", data)
        // An empty signature or payload stops here with view.fail, and no network call is made.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            view.fail()
            return
        }
        val uid = mManager.userInfo.uid
        val call = mApi.requestApi("InviteResult", data, uid, sign)
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleResponse(response) }) { throwable -> view.fail() }
        addDisposable(disposable)
    }

    private fun handleResponse(responseData: ResponseData?) {
        if (responseData == null) {
            view.fail()
            return
        }
        // The body is parsed before isSuccess is checked. A reply with isSuccess true but no
        // Invite body still ends in view.fail.
        val invite = responseData.getData(Invite::class.java)
        if (invite == null) {
            view.fail()
            return
        }
        if (responseData.isSuccess) {
            view.suc(invite)
        } else {
            view.fail()
        }
    }


    /**
     * Same flow as requestInvite, but under "VipInviteResult" and answered by handleVipResponse.
     */
    fun requestVipInvite() {
        val param = AppUtils.paramWrap
        val dataJson = json.toJson(param)
        val data = EncryptionUtils.encrypt(dataJson)
        val sign = EncryptionUtils.signRequest("VipInviteResult", data)
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            view.fail()
            return
        }
        val uid = mManager.userInfo.uid
        val call = mApi.requestApi("VipInviteResult", data, uid, sign)
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleVipResponse(response) }) { throwable -> view.fail() }
        addDisposable(disposable)
    }

    private fun handleVipResponse(responseData: ResponseData?) {
        if (responseData == null) {
            view.fail()
            return
        }
        val vipShare = responseData.getData(VipShare::class.java)
        if (vipShare == null) {
            view.fail()
            return
        }
        if (responseData.isSuccess) {
            view.suc(vipShare)
        } else {
            view.fail()
        }
    }


    /**
     * Sends the property company form under "PropCompanyCollect". sex and buildingCount are copied
     * unchanged into gender and source_count, so for example sex 1 and buildingCount 3 are sent as
     * gender 1 and source_count 3.
     */
    fun submitPropCompany(name: String, sex: Int, phone: String, city: String, buildingCount: Int) {
        // If transform returns null, the safe calls skip every field assignment and json.toJson
        // still runs on the null value.
        val param = CollectionParam.transform(AppUtils.paramWrap)
        param?.nickname = name
        param?.gender = sex
        param?.phone = phone
        param?.city = city
        param?.source_count = buildingCount
        val dataJson = json.toJson(param)
        val data = EncryptionUtils.encrypt(dataJson)
        val sign = EncryptionUtils.signRequest("PropCompanyCollect", data)
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            view.fail()
            return
        }
        val uid = mManager.userInfo.uid
        val call = mApi.requestApi("PropCompanyCollect", data, uid, sign)
        val disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleCompanyResponse(response) }) { throwable -> view.fail() }
        addDisposable(disposable)
    }

    /**
     * No data body is read here, so the result depends only on isSuccess, and the view gets the
     * no-argument suc.
     */
    private fun handleCompanyResponse(responseData: ResponseData?) {
        if (responseData == null) {
            view.fail()
            return
        }
        if (responseData.isSuccess) {
            view.suc()
        } else {
            view.fail()
        }
    }
}
