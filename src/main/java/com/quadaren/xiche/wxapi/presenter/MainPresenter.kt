/*
 * Does the network work behind an IMainView: a ComboSelfHelp order for a machine, a user-info
 * refresh, and a repeating UserLoopComet poll. Each request wraps AppUtils.getParamWrap() in a
 * parameter object, serializes it with Gson, then encrypts and signs it under an action name. It
 * is sent through an APIService that the init block builds from RetrofitManager, and results are
 * observed on the main thread and mapped to view callbacks. The poll reschedules itself through
 * mHandler every 3000 ms and keeps lastMsgId between rounds. It forwards each message as an
 * RxEvent on RxBus.
 */
package com.quadaren.xiche.wxapi.presenter

import android.os.Handler
import android.text.TextUtils
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.zenravik.car.api.Api
import com.zenravik.car.bean.request.OrderSelfParam
import com.quadaren.xiche.wxapi.bean.request.UserInfo
import com.quadaren.xiche.wxapi.bean.request.UserInfoParam
import com.quadaren.xiche.wxapi.bean.request.UserLoopParam
import com.quadaren.xiche.wxapi.bean.response.ResponseData
import com.quadaren.xiche.wxapi.bean.response.ScanResultBean
import com.quadaren.xiche.wxapi.bean.response.UserLoopResultBean
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.ui.iview.IMainView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.http.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Dependencies are built by hand in the init block at the end of the class rather than injected.
 * The view passed to the constructor is attached there.
 */
class MainPresenter(private val mView: IMainView) : BasePresenter<IMainView>() {
    /**
     * Handler() binds to the looper of the thread that constructs the presenter. Poll retries and
     * the delayed type-5 event run on that thread.
     */
    private val mHandler = Handler()
    private var gson: Gson
    private var mApi: APIService
    /**
     * Starts at 0 and takes the first message id of each successful poll that returns messages; it
     * is sent as last_msg_id on the next round.
     */
    private var lastMsgId: Long = 0
    /**
     * Captured once in init and used by requestSelfHelp and requestUserInfo, while fetchUserLoop
     * reads the uid afresh each round.
     */
    private var uid: String
    /**
     * Sends ComboSelfHelp for machineId with third_party_payment 0 and voucher_id "0". The safe
     * calls mean a null parameter object is not filled in, and Gson then serializes it as JSON
     * null instead of throwing.
     */
    fun requestSelfHelp(machineId: Int) {
        val orderSelfParam: OrderSelfParam? = OrderSelfParam.CREATOR.transform(AppUtils.getParamWrap())
        orderSelfParam?.machine_id = machineId
        orderSelfParam?.third_party_payment = 0
        orderSelfParam?.voucher_id = "0"
        val data = gson.toJson(orderSelfParam)
        val param = EncryptionUtils.encrypt(data)
        val sign = EncryptionUtils.signRequest("ComboSelfHelp", param)
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(param)) {
            mView.showScanFailed()
        } else {
            val subscription = mApi.sendRequest("ComboSelfHelp", param, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { data: ResponseData? ->
                                if (data == null) {
                                    mView.showScanFailed()
                                } else {
                                    val scanResult = data.getData(ScanResultBean::class.java)
                                    // Statuses 156, 154 and 155 are checked only when no
                                    // ScanResultBean parses. They map to scan error types 2, 0 and 1.
                                    if (scanResult == null) {
                                        if (data.status == 156) {
                                            mView.showScanError(2)
                                        } else if (data.status == 154) {
                                            mView.showScanError(0)
                                        } else if (data.status == 155) {
                                            mView.showScanError(1)
                                        } else {
                                            mView.showScanFailed()
                                        }
                                    } else if (data.isSuccess) {
                                        // A parsed ScanResultBean is shown only when isSuccess is
                                        // true. Otherwise showScanFailed runs, and statuses 154 to
                                        // 156 are not consulted.
                                        mView.showScanResult(scanResult)
                                    } else {
                                        mView.showScanFailed()
                                    }
                                }
                            }
                    )
                    { t: Throwable? -> mView.showScanFailed() }
            addSubscription(subscription)
        }
    }

    /**
     * Refreshes the user from the server. A parsed UserInfo with isSuccess is saved to
     * UserInfoManager before showUserInfo, but the uid field keeps its init value.
     */
    fun requestUserInfo() {
        val userInfoParam = UserInfoParam.CREATOR.transform(AppUtils.getParamWrap())
        val data = gson.toJson(userInfoParam)
        val param = EncryptionUtils.encrypt(data)
        val sign = EncryptionUtils.signRequest("UserInfo", param)
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(param)) {
            mView.showUserInfoFailed()
        } else {
            val subscription = mApi.sendRequest("UserInfo", param, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { data: ResponseData? ->
                                if (data == null) {
                                    mView.showUserInfoFailed()
                                } else {
                                    val userInfo = data.getData(UserInfo::class.java)
                                    if (userInfo == null) {
                                        mView.showUserInfoFailed()
                                    } else if (data.isSuccess) {
                                        UserInfoManager.getInstance().saveUserInfo(userInfo)
                                        mView.showUserInfo(userInfo)
                                    } else {
                                        mView.showUserInfoFailed()
                                    }
                                }
                            }
                    )
                    { t: Throwable? -> mView.showUserInfoFailed() }
            addSubscription(subscription)
        }
    }

    override fun init() {

    }

    /**
     * Runs one poll round and schedules the next itself, always after 3000 ms. A new round is
     * posted when encryption or signing fails, on a null response, after a successful batch, on a
     * failure status other than 160, and on a network error. No round follows when the payload
     * does not parse as UserLoopResultBean or when the status is 160. In both cases polling stays
     * stopped until fetchUserLoop is called again.
     */
    fun fetchUserLoop() {
        gson = Gson()
        val param: UserLoopParam? = UserLoopParam.CREATOR.transform(AppUtils.getParamWrap())
        param!!.last_msg_id = lastMsgId
        val data = gson.toJson(param)
        val encryptedParam = EncryptionUtils.encrypt(data)
        val sign = EncryptionUtils.signRequest("UserLoopComet", encryptedParam)
        // Captured once per round; the type-4 branch writes the new balance into this same object
        // and saves it back.
        val userInfo = UserInfoManager.getInstance().userInfo
        // This local shadows the uid field, so each round sends the currently stored uid.
        val uid = userInfo.uid
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(encryptedParam)) {
            mHandler.postDelayed({ fetchUserLoop() }, 3000)
        } else {
            val subscription = mApi.sendRequest("UserLoopComet", encryptedParam, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { data: ResponseData? ->
                                if (data == null) {
                                    mHandler.postDelayed({ fetchUserLoop() }, 3000)
                                    mView.showLoopFailed()
                                } else {
                                    val loopResult = data.getData(UserLoopResultBean::class.java)
                                    if (loopResult != null) {
                                        if (data.isSuccess) {
                                            var first = true
                                            // Each message is dispatched by loop_type to an
                                            // RxEvent code, and types with no branch are skipped.
                                            // Types 10 and 11 both post 1004. Type 1 posts only
                                            // the cashback value rather than the whole message.
                                            for (loopBean in loopResult.content) {
                                                // The first message's id is sent with the next poll
                                                if (first) {
                                                    lastMsgId = loopBean.msg_id
                                                    first = false
                                                }
                                                when (loopBean.loop_type) {
                                                    1 -> {
                                                        RxBus.post(RxEvent(1000, loopBean.cashback))
                                                    }
                                                    2 -> {
                                                        RxBus.post(RxEvent(1006, loopBean))
                                                    }
                                                    3 -> {
                                                        RxBus.post(RxEvent(1005, loopBean))
                                                    }
                                                    4 -> {
                                                        userInfo.balance = loopBean.current_balance
                                                        UserInfoManager.getInstance().saveUserInfo(userInfo)
                                                        RxBus.post(RxEvent(1007, loopBean))
                                                    }
                                                    10, 11 -> {
                                                        RxBus.post(RxEvent(1004, loopBean))
                                                    }
                                                    6 -> {
                                                        RxBus.post(RxEvent(1019, loopBean))
                                                    }
                                                    21 -> {
                                                        RxBus.post(RxEvent(1021, loopBean))
                                                    }
                                                    5 -> {
                                                        // Type 5 is posted 2000 ms later through mHandler
                                                        // instead of immediately.
                                                        mHandler.postDelayed({ RxBus.post(RxEvent(1020, loopBean)) }, 2000)
                                                    }
                                                }
                                            }
                                            // Scheduled after the whole batch, so an empty content
                                            // list still leads to a next round.
                                            mHandler.postDelayed({ fetchUserLoop() }, 3000)
                                        } else {
                                            // Status 160 stops the polling
                                            if (data.status != 160) {
                                                mHandler.postDelayed({ fetchUserLoop() }, 3000)
                                            }
                                            // showLoopFailed runs for every failure status, 160
                                            // included.
                                            mView.showLoopFailed()
                                        }
                                    }
                                }
                            }
                    ) { t: Throwable ->
                        t.printStackTrace()
                        // A network error schedules the retry without calling showLoopFailed.
                        mHandler.postDelayed({ fetchUserLoop() }, 3000)
                    }
            addSubscription(subscription)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so mHandler and
     * lastMsgId are already set here. gson, mApi and uid must be assigned before any request
     * method is used.
     */
    init {
        attachView(mView)
        gson = Gson()
        mApi = RetrofitManager.getClient(Api.baseUrl).create(APIService::class.java)
        // Read only once, so a later login or logout does not change the uid used by
        // requestSelfHelp and requestUserInfo.
        uid = UserInfoManager.getInstance().userInfo.uid
    }
}
