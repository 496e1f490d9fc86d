/*
 * Fetches the user's current order and the home settings from the server through a single
 * requestApi endpoint, where the action name selects the operation. Both methods follow the same
 * steps: they serialize AppUtils.paramWrap to JSON, encrypt it, sign the encrypted text with the
 * action name, and send it with the user's uid. The request runs on the io scheduler and its
 * result is delivered on the main thread. currentOrder reports every outcome to the view.
 * getHomeSetting never calls the view: it updates mManager and posts an RxBus event instead. Each
 * subscription is passed to addDisposable.
 */
package com.zenravik.car.presenter

import android.text.TextUtils
import com.zenravik.car.bean.response.HomeSetting
import com.zenravik.car.bean.response.Order
import com.zenravik.car.event.RxEvent
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import com.zenravik.car.util.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class WashPresenter @Inject constructor(private val mView: IBaseView) : BasePresenter() {

    fun currentOrder() {
        val param = AppUtils.paramWrap
        val params = json.toJson(param)

        val encrypt = EncryptionUtils.encrypt(params)
        // The signature covers the encrypted payload, not the raw JSON, and uses the same action
        // name as the request below.
        val sign = EncryptionUtils.signRequest("UserCurrentOrder", encrypt)
        val uid = mManager.userInfo.uid
        // An empty signature or payload stops the call and is still reported through
        // orderUpdateFail, so every path in this method ends in exactly one view callback.
        if(TextUtils.isEmpty(sign) || TextUtils.isEmpty(encrypt)){
            mView.orderUpdateFail()
            return
        }
        val disposable = mApi.requestApi("UserCurrentOrder", encrypt, uid, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if(it == null){
                        mView.orderUpdateFail()
                        return@subscribe
                    }
                    // Data is parsed before isSuccess is checked, so a response that carries no
                    // parseable Order fails here even if the server marked it successful.
                    val data = it.getData(Order::class.java)
                    if(data == null){
                        mView.orderUpdateFail()
                        return@subscribe
                    }
                    if(it.isSuccess)
                        mView.orderUpdateSuc(data)
                    else{
                        mView.orderUpdateFail()
                    }

                }, {
                    // Network errors are logged and end in orderUpdateFail too.
                    it.printStackTrace()
                    mView.orderUpdateFail()
                })
        addDisposable(disposable)
    }

    fun getHomeSetting(){
        val param = AppUtils.paramWrap
        val params = json.toJson(param)

        val encrypt = EncryptionUtils.encrypt(params)
        val sign = EncryptionUtils.signRequest("Homepage", encrypt)
        val uid = mManager.userInfo.uid
        // Unlike currentOrder, every failure path in this method returns silently, and the view is
        // never told.
        if(TextUtils.isEmpty(sign) || TextUtils.isEmpty(encrypt)){
            return
        }
        val disposable = mApi.requestApi("Homepage", encrypt, uid, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if(it == null){
                        return@subscribe
                    }
                    val data = it.getData(HomeSetting::class.java)
                    if(data == null){
                        return@subscribe
                    }
                    if(it.isSuccess) {
                        // Only the balance is copied from the response into the cached user info.
                        // The whole HomeSetting is stored separately, and the user info is saved
                        // afterwards.
                        val info = mManager.userInfo
                        info.balance = data.balance
                        mManager.setHomeSetting(data)
                        mManager.saveUserInfo(info)
                        // notify listeners that the home setting and balance were updated
                        RxBus.instance.post(RxEvent(1026))
                    }
                }, {
                    it.printStackTrace()
                })
        addDisposable(disposable)
    }

}
