/*
 * Sends the user's first saved plate number and phone to the "AttributeSetting" endpoint,
 * encrypted and signed like the other presenters. It calls the view's suc() on the main thread
 * only when a non-null successful response arrives.
 */
package com.zenravik.car.presenter

import android.text.TextUtils
import com.zenravik.car.bean.request.OrderAgentParam
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AgentPresenter @Inject constructor(mView: IBaseView) : BasePresenter() {
    private val view: IBaseView = mView


    /**
     *  同步参数设置
     */
    fun phoneSetting() {
        val param = OrderAgentParam.CREATOR.transform(AppUtils.paramWrap)!!
        // Requires at least one saved plate number; an empty list throws IndexOutOfBoundsException
        // here, before any request.
        param.plate_number = mManager.setting.plateNumber[0]
        param.phone = mManager.setting.phone
        val json = json.toJson(param)
        val params = EncryptionUtils.encrypt(json)
        val subUrl = "AttributeSetting"
        val sign = EncryptionUtils.signRequest(subUrl, params)
        val uid = mManager.userInfo.uid
        // A failed encryption or signature returns silently with no view callback.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(params)) {
            return
        }
        val disposable = mApi.requestApi(subUrl, params, uid, sign!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    val data = it as ResponseData?
                    if (data!=null&&data.isSuccess) {
                        view.suc()
                    }

                }, {


                })
        addDisposable(disposable)
    }

}
