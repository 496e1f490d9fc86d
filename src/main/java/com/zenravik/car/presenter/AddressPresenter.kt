/*
 * Drives the address-management screen by loading, deleting and updating the user's addresses.
 * Each method builds a request body from the shared AppUtils.paramWrap, encrypts it, signs it with
 * an endpoint name, and sends it through the inherited mApi with the current user's uid. The call
 * runs on the IO scheduler, and its result comes back on the Android main thread. There it is
 * mapped to one success or failure callback on the injected IBaseView, and every subscription is
 * passed to addDisposable.
 */
package com.zenravik.car.presenter

import android.text.TextUtils
import com.zenravik.car.bean.request.AddressParam
import com.zenravik.car.bean.response.AddressMore
import com.zenravik.car.bean.response.Lottery
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 *  地址管理页面p层
 */
class AddressPresenter @Inject constructor(mView: IBaseView) : BasePresenter() {
    /**
     * Every outcome of the three requests is reported through this view; nothing is returned to
     * callers.
     */
    private val view: IBaseView = mView

    /**
     *  加载个人地址
     */
    fun loadAddresses() {
        // The list request sends only the shared base parameters, with no address-specific fields.
        val json = json.toJson(AppUtils.paramWrap)
        val param = EncryptionUtils.encrypt(json)
        val subUrl = "AddrList"
        val sign = EncryptionUtils.signRequest(subUrl, param)
        // isEmpty is true for both null and "", so this guard keeps the sign!! below from
        // throwing; a failed encryption or signature ends in fail() without any network call.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(param)) {
            view.fail()
            return
        }
        val disposable = mApi.requestApi(subUrl, param, mManager.userInfo.uid, sign!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    val data = it as ResponseData?
                    if (data == null) {
                        view.fail()
                        return@subscribe
                    }
                    // Status 144 is rejected before the payload is parsed, so it ends in fail()
                    // whatever isSuccess says.
                    if (data.status == 144) {
                        view.fail()
                        return@subscribe
                    }
                    val addressMore = data.getData(AddressMore::class.java)
                    if (addressMore == null) {
                        view.fail()
                        return@subscribe
                    }
                    // The payload must parse and isSuccess must hold; a parsed AddressMore with an
                    // unsuccessful status still ends in fail().
                    if (data.isSuccess) {
                        view.suc(addressMore)
                    } else {
                        view.fail()
                    }

                }, {

                    view.fail()

                })
        addDisposable(disposable)
    }

    /**
     *  删除个人地址
     */
    fun deleteAddress(id: Int) {
        // transform builds a fresh AddressParam from the shared base parameters; if it returns
        // null the id is never set.
        val param = AddressParam.CREATOR.transform(AppUtils.paramWrap)
        param?.id=id
        val json = json.toJson(param)
        val params = EncryptionUtils.encrypt(json)
        val subUrl = "AddrDel"
        val sign = EncryptionUtils.signRequest(subUrl, params)
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(params)) {
            view.delFail()
            return
        }
        val disposable = mApi.requestApi(subUrl, params, mManager.userInfo.uid, sign!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    val data = it as ResponseData?
                    if (data == null) {
                        view.delFail()
                        return@subscribe
                    }
                    if (data.status == 144) {
                        view.delFail()
                        return@subscribe
                    }
                    // The payload is parsed as Lottery only to require that one exists; its
                    // contents are not passed to delSuc().
                    val payload = data.getData(Lottery::class.java)
                    if (payload == null) {
                        view.delFail()
                        return@subscribe
                    }
                    if (data.isSuccess) {
                        view.delSuc()
                    } else {
                        view.delFail()
                    }

                }, {

                    view.delFail()

                })
        addDisposable(disposable)
    }

    /**
     *   更新个人地址
     */
    fun updateAddress(vararg data: Any?) {
        // data must hold at least five values in this order: order_id String, id Int, name String,
        // phone String, addr String. A shorter array throws IndexOutOfBoundsException and a wrong
        // type throws ClassCastException, both before any request is built.
        val param = AddressParam.CREATOR.transform(AppUtils.paramWrap)
        param?.order_id=data [0] as String
        param?.id=data [1] as Int
        param?.name=data [2] as String
        param?.phone=data [3] as String
        param?.addr=data [4] as String
        val json = json.toJson(param)
        val params = EncryptionUtils.encrypt(json)
        val subUrl = "Addr"
        val sign = EncryptionUtils.signRequest(subUrl, params)
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(params)) {
            view.updateFail()
            return
        }
        val disposable = mApi.requestApi(subUrl, params, mManager.userInfo.uid, sign!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    val data = it as ResponseData?
                    if (data == null) {
                        view.updateFail()
                        return@subscribe
                    }
                    if (data.status == 144) {
                        view.updateFail()
                        return@subscribe
                    }
                    // As in deleteAddress, a missing payload counts as failure even when the
                    // status reports success.
                    val payload = data.getData(Lottery::class.java)
                    if (payload == null) {
                        view.updateFail()
                        return@subscribe
                    }
                    if (data.isSuccess) {
                        view.updateSuc()
                    } else {
                        view.updateFail()
                    }

                }, {

                    // Network or parsing errors emitted by the stream end in updateFail(), just
                    // like rejected responses.
                    view.updateFail()

                })
        addDisposable(disposable)
    }

}
