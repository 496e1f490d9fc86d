/*
 * Loads the user's current order, the user's settings and the top activity content for a wash
 * screen, reporting each to an IWashView. The three fetch methods share one pattern: they build a
 * UserCurrentOrderParam from getParamWrap, serialize it with Gson, encrypt the JSON and sign the
 * cipher with the action name. Each then sends the action, cipher, uid and signature through the
 * APIService built with the presenter. Each reply reaches its own handler on the main thread,
 * which returns early on a null response or unreadable payload and then checks isSuccess. Only the
 * settings path writes state back, saving the settings through UserInfoManager.
 */
package com.quadaren.xiche.wxapi.presenter

import android.text.TextUtils
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.quadaren.xiche.wxapi.bean.request.UserCurrentOrderParam
import com.quadaren.xiche.wxapi.bean.request.UserInfo
import com.quadaren.xiche.wxapi.bean.request.UserSettingBean
import com.quadaren.xiche.wxapi.bean.response.ActivityTopBean
import com.quadaren.xiche.wxapi.bean.response.ResponseData
import com.quadaren.xiche.wxapi.bean.response.UserCurrentOrderBean
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.ui.iview.IWashView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import com.zenravik.car.util.http.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.zenravik.car.api.Api

class WashPresenter(mView: IWashView) : BasePresenter<IWashView>() {

    /**
     * Created once per presenter from the Retrofit client for Api.baseUrl and shared by all three
     * requests.
     */
    private var mWashAPIService: APIService =
            RetrofitManager.getClient(Api.baseUrl).create(APIService::class.java)

    private val washView: IWashView = mView

    override fun init() {
    }
    /**
     * Each fetch method replaces it with a new Gson before use; being lateinit, it throws if read
     * before any fetch has run.
     */
    lateinit var gson: Gson


    /**
     * 获取用户当前的订单
     */
    fun fetchUserCurrentOrder() {
        gson = Gson()
        // No fields are set on the parameter object, so the request carries only the common
        // parameters from getParamWrap; a null from transform throws at the non-null assertion.
        val param: UserCurrentOrderParam = UserCurrentOrderParam.CREATOR.transform(AppUtils.getParamWrap())!!
        val reqData = gson.toJson(param)
        val encrypt = EncryptionUtils.encrypt(reqData)
        val signRequest = EncryptionUtils.signRequest("UserCurrentOrder", encrypt)
        val userInfoManager: UserInfoManager = UserInfoManager.getInstance()
        val userInfo: UserInfo = userInfoManager.userInfo
        val userId = userInfo.uid
        // If encryption or signing yields an empty string, no request is sent and the view is
        // told the current order failed.
        if (TextUtils.isEmpty(signRequest) || TextUtils.isEmpty(encrypt)) {
            washView.showCurrentOrderFailed()
        } else {
            // The call runs on an IO thread and handleResponse runs on the main thread, so the
            // view is updated there.
            addSubscription(
                    mWashAPIService.sendRequest("UserCurrentOrder", encrypt, userId, signRequest)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ res ->
                                handleResponse(res)
                            }, { _ ->
                            })
            )
        }
    }

    private fun handleResponse(data: ResponseData?) {
        if (null == data) {
            washView.showCurrentOrderFailed()
            return
        }
        // The body is parsed before isSuccess is checked, so a successful response without a
        // readable order still counts as failed.
        val orderBean: UserCurrentOrderBean? = data.getData(UserCurrentOrderBean::class.java)
        if (null == orderBean) {
            washView.showCurrentOrderFailed()
            return
        }

        if (data.isSuccess) {
            washView.showCurrentOrder(orderBean)
        } else {
            washView.showCurrentOrderFailed()
        }
    }


    /**
     * 获取用户设置,成功后保存并交给页面
     */
    fun fetchUserSetting() {
        gson = Gson()
        // This reuses UserCurrentOrderParam with no extra fields. Only the action name UserSetting
        // sets this request apart from the current-order one.
        val param: UserCurrentOrderParam = UserCurrentOrderParam.CREATOR.transform(AppUtils.getParamWrap())!!
        val reqData = gson.toJson(param)
        val encrypt = EncryptionUtils.encrypt(reqData)
        val signRequest = EncryptionUtils.signRequest("UserSetting", encrypt)
        val userInfoManager: UserInfoManager = UserInfoManager.getInstance()
        val userInfo: UserInfo = userInfoManager.userInfo
        val userId = userInfo.uid
        if (TextUtils.isEmpty(signRequest) || TextUtils.isEmpty(encrypt)) {
            washView.showUserSettingFailed()
        } else {
            addSubscription(
                    mWashAPIService.sendRequest("UserSetting", encrypt, userId, signRequest)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ res ->
                                handleUserSettingResponse(res)
                            }, { _ ->
                            })
            )
        }
    }

    /**
     * Settings are stored and shown only when the response exists, parses to UserSettingBean and
     * reports success; every other case calls showUserSettingFailed.
     */
    private fun handleUserSettingResponse(data: ResponseData?) {
        if (null == data) {
            washView.showUserSettingFailed()
            return
        }
        val userSetting: UserSettingBean? = data.getData(UserSettingBean::class.java)

        if (null == userSetting) {
            washView.showUserSettingFailed()
            return
        }

        // Settings are persisted before the view is updated, and a failed or unreadable reply
        // leaves the stored settings as they were.
        if (data.isSuccess) {
            val userInfoManager = UserInfoManager.getInstance()
            userInfoManager.saveUserSetting(userSetting)
            washView.showUserSetting(userSetting)
        } else {
            washView.showUserSettingFailed()
        }
    }


    /**
     * 获取顶部活动的内容
     */
    fun fetchActivityTop() {
        gson = Gson()
        // Uses the same parameter object and steps as the other two fetches, with ActivityTop as
        // the action name.
        val param: UserCurrentOrderParam = UserCurrentOrderParam.CREATOR.transform(AppUtils.getParamWrap())!!
        val reqData = gson.toJson(param)
        val encrypt = EncryptionUtils.encrypt(reqData)
        val signRequest = EncryptionUtils.signRequest("ActivityTop", encrypt)
        val userInfoManager: UserInfoManager = UserInfoManager.getInstance()
        val userInfo: UserInfo = userInfoManager.userInfo
        val userId = userInfo.uid
        if (TextUtils.isEmpty(signRequest) || TextUtils.isEmpty(encrypt)) {
            washView.showUserSettingFailed()
        } else {
            addSubscription(
                    mWashAPIService.sendRequest("ActivityTop", encrypt, userId, signRequest)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ res ->
                                handleActivityTopResponse(res)
                            }, { _ ->
                            })
            )
        }
    }

    private fun handleActivityTopResponse(data: ResponseData?) {
        // A null, unreadable or unsuccessful response calls showActivityTopFailed.
        if (null == data) {
            washView.showActivityTopFailed()
            return
        }
        val activityTopBean: ActivityTopBean? = data.getData(ActivityTopBean::class.java)

        if (null == activityTopBean) {
            washView.showActivityTopFailed()
            return
        }

        if (data.isSuccess) {
            washView.showActivityTop(activityTopBean)
        } else {
            washView.showActivityTopFailed()

        }
    }

}
