/*
 * Loads the list of recharge activities. It builds CashCouponParam from AppUtils' parameters, then
 * serializes, encrypts and signs it under "ActivityRechargeList" and sends it with the current
 * uid. Unlike ActionPresenter, it creates its own APIService and Gson instead of taking them by
 * injection. Each failed result ends in showEmpty, but stream errors go to
 * CashCouponErrorConsumer, which leaves the view as it is.
 */
package com.quadaren.xiche.wxapi.presenter

import android.text.TextUtils
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.zenravik.car.api.Api
import com.quadaren.xiche.wxapi.bean.request.CashCouponParam
import com.quadaren.xiche.wxapi.bean.response.ActivityRechargeListResultBean
import com.quadaren.xiche.wxapi.bean.response.ResponseData
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.ui.iview.IActivityRechargeListView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import com.zenravik.car.util.http.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ActivityRechargeListPresenter (mView: IActivityRechargeListView)
    : BasePresenter<IActivityRechargeListView>() {



    /**
     * Not injected; fetchRechargeList assigns a new Gson on every call.
     */
    lateinit var gson:Gson

    private val rechargeListView=mView

    /**
     * Created once per presenter from Retrofit with Api.baseUrl, the same base URL
     * ApplicationModule uses.
     */
    private var apiService=RetrofitManager.getClient(Api.baseUrl).create(APIService::class.java)

    fun fetchRechargeList(){
        gson= Gson()
        // Throws NullPointerException when transform returns null, before any request is built.
        val cashCouponParam = CashCouponParam.transform(AppUtils.getParamWrap())!!
        val orderJson=gson.toJson(cashCouponParam)
        val data= EncryptionUtils.encrypt(orderJson)
        val sign=EncryptionUtils.signRequest("ActivityRechargeList",data)
        // Read at call time, so the uid follows the latest saveUserInfo; with no stored user it is
        // an empty string.
        val uid=UserInfoManager.getInstance().userInfo.uid

        // An empty signature or payload shows the empty state, and nothing is sent.
        if (TextUtils.isEmpty(sign)||TextUtils.isEmpty(data)){
            rechargeListView.showEmpty()
        }else{

            // Errors on this stream go to CashCouponErrorConsumer and do not reach the view, so
            // the screen keeps whatever it showed before.
            val disposable=apiService.sendRequest("ActivityRechargeList",data,uid,sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :Consumer<ResponseData?>{
                        override fun accept(t: ResponseData?) {
                            handleResponse(t)
                        }
                        // Trace: non-null data whose getData returns a bean and whose isSuccess is
                        // true shows the list; isSuccess false, a null bean or null data each lead
                        // to showEmpty.
                        fun handleResponse(data: ResponseData?){
                            if (data==null){
                                rechargeListView.showEmpty()
                            }else{
                                val rechargeListResult=data.getData(ActivityRechargeListResultBean::class.java)
                                if (rechargeListResult!=null){
                                    if (data.isSuccess){
                                        rechargeListView.showRechargeList(rechargeListResult)
                                    }else rechargeListView.showEmpty()
                                }else rechargeListView.showEmpty()
                            }
                        }
                    },CashCouponErrorConsumer)
            addSubscription(disposable)
        }
    }

    override fun init() {
    }
}
