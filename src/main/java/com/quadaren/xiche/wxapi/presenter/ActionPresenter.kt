/*
 * Requests an activity voucher. The request parameters get the activity id, are serialized with
 * the injected Gson, then encrypted and signed under the method name "ActivityVoucher". The
 * request runs on an io thread, and its result comes back on the main thread, where the view
 * receives showAction or showActionFailed. The disposable is passed to addSubscription.
 */
package com.quadaren.xiche.wxapi.presenter

import android.text.TextUtils
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.quadaren.xiche.wxapi.bean.request.Action
import com.quadaren.xiche.wxapi.bean.request.ActionParam
import com.quadaren.xiche.wxapi.bean.response.ResponseData
import com.quadaren.xiche.wxapi.ui.iview.IActionView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ActionPresenter @Inject constructor(mView: IActionView):BasePresenter<IActionView>(){

    @Inject
    lateinit var gson:Gson

    @Inject
    lateinit var apiService:APIService
    /**
     * The only String binding in ApplicationModule is provideUid, the stored user's uid.
     */
    @Inject
    lateinit var uid:String

    internal val actionView=mView

    fun fetchActivityVoucher(activity_id:Int){
        val actionParam= ActionParam.transform(AppUtils.getParamWrap())
        // If transform returns null, the safe call skips the id and Gson serializes the null as
        // the text null.
        actionParam?.activity_id = activity_id
        val orderJson=gson.toJson(actionParam)
        val data= EncryptionUtils.encrypt(orderJson)
        // The signature covers the method name and the encrypted payload, and sendRequest below is
        // given the same name.
        val sign=EncryptionUtils.signRequest("ActivityVoucher",data)
        // With an empty signature or payload nothing is sent; showActionFailed is called instead.
        if (TextUtils.isEmpty(sign)||TextUtils.isEmpty(data)){
            actionView.showActionFailed()
        }else{

            // Subscription work runs on Schedulers.io(), and both consumers run on the Android
            // main thread, so every view call happens there.
            val subscription=apiService.sendRequest("ActivityVoucher",data,uid,sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :Consumer<ResponseData>{
                        override fun accept(t: ResponseData?) {
                            // RxJava 2 never emits null items, so this !! does not throw for
                            // stream values.
                            handleResponse(t!!)
                        }
                        fun handleResponse(data: ResponseData){
                            // showAction runs only when data parses and isSuccess is true. Every
                            // other outcome, errors included, calls showActionFailed.
                            val actionData=data.getData(Action::class.java)
                            if (actionData!=null){
                                if (data.isSuccess){
                                    actionView.showAction(actionData)
                                }else actionView.showActionFailed()
                            }else actionView.showActionFailed()
                        }
                    },object :Consumer<Throwable>{
                        override fun accept(t: Throwable?) {
                            actionView.showActionFailed()
                        }

                    })
            addSubscription(subscription)
        }
    }
    override fun init() {

    }
}
