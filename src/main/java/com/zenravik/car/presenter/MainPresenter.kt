/*
 * Coordinates the main screen's network work: starting a self-service order on a machine, loading
 * user settings, user info and machine info, and running a repeating long-poll that fans server
 * messages out on RxBus. Every request takes the same path: wrap the shared base parameters,
 * encode them as JSON, encrypt and sign them under an action name, then call mApi off the main
 * thread and observe the result on it. Handlers decode the payload and route it to view callbacks
 * or to mManager, which stores user info and settings. The Handler drives the poll's 3-second
 * rescheduling and its delayed event posts, and onDestroy clears it to stop the loop.
 */
package com.zenravik.car.presenter

import android.os.Handler
import android.text.TextUtils

import com.zenravik.car.bean.request.MachineParam
import com.zenravik.car.bean.request.OrderSelfParam
import com.zenravik.car.bean.request.UserInfoParam
import com.zenravik.car.bean.request.UserLoopParam
import com.zenravik.car.bean.response.MachineInfo
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.bean.response.Scan
import com.zenravik.car.bean.response.Setting
import com.zenravik.car.bean.response.UserInfo
import com.zenravik.car.bean.response.UserLoopResultBean
import com.zenravik.car.event.RxEvent
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import com.zenravik.car.util.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class MainPresenter @Inject constructor(mView: IBaseView) : BasePresenter() {
    private val view = mView
    /**
     * Id of the newest message seen by the poll; it is sent as last_msg_id on each userLoop call
     * and is 0 until a message arrives.
     */
    private var lastMsgId : Long = 0
    private lateinit var mHandler: Handler
    init {
        // Handler() binds to the Looper of the constructing thread, so the presenter must be built
        // on a thread that has one; every postDelayed retry and delayed event post then runs on
        // that thread.
        mHandler = Handler()
    }
    fun requestSelfHelp(machineId: Int) {
        val orderParam = OrderSelfParam.CREATOR.transform(AppUtils.paramWrap)
        // The ?. calls skip assignment when transform returns null, unlike the !! used elsewhere;
        // third_party_payment and voucher_id are fixed to 0 and "0" for this request.
        orderParam?.machine_id = machineId
        orderParam?.third_party_payment = 0
        orderParam?.voucher_id = "0"
        val paramJson = json.toJson(orderParam)
        val data = EncryptionUtils.encrypt(paramJson)
        val sign = EncryptionUtils.signRequest("ComboSelfHelp", data)
        val uid = mManager.userInfo.uid

        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            view.startError()
            return
        }
        val mDisposable = mApi.requestApi("ComboSelfHelp",
                data, uid, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { onSelfResponse(it)}, { view.startError() })
        addDisposable(mDisposable)

    }
    private fun onSelfResponse(data: ResponseData?) {
        if (data == null) {
            view.startError()
            return
        }
        // server status codes mapped to the error kinds shown by the view
        when (data.status) {
            // Example: status 0 with a Scan body goes to startSuc, while status 0 without one
            // becomes kind 0. Status 155 becomes startErrorUsed(1, desc), and a null desc is
            // passed as an empty string. Statuses not listed here produce no view callback.
            0 ->{
                val scan = data.getData(Scan::class.java)
                if (scan == null) {
                    view.startErrorUsed(0,data.desc ?: "")
                    return
                }
                view.startSuc(scan)
            }
            154,
            155 ->{
                view.startErrorUsed(1,data.desc ?: "")
            }
            156 ->{
                view.startErrorUsed(2,data.desc ?: "")
            }
            158 ->{
                view.startErrorUsed(3,data.desc ?: "")
            }
            172 ->{
                view.startErrorUsed(4,data.desc ?: "")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending runnable, which cancels the next scheduled userLoop
        // and any delayed RxBus posts so the poll does not outlive the presenter.
        mHandler.removeCallbacksAndMessages(null)
    }

    fun obtainSetting() {
        // Unlike the other requests, the shared parameter wrapper is serialized as is, with no
        // typed bean.
        val param = AppUtils.paramWrap
        val paramJson = json.toJson(param)
        val data = EncryptionUtils.encrypt(paramJson)
        val sign = EncryptionUtils.signRequest("UserSetting", data)
        val uid = mManager.userInfo.uid
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            view.settingFail()
            return
        }
        val mDisposable = mApi.requestApi("UserSetting",
                data, uid, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { onSetting(it) }, { view.settingFail() })

        addDisposable(mDisposable)
    }

    private fun onSetting(data: ResponseData?) {
        if (data == null) {
            view.settingFail()
            return
        }
        val setting = data.getData(Setting::class.java)
        if (setting == null) {
            view.settingFail()
            return
        }
        if (data.isSuccess) {
            // An empty service phone is replaced with a fallback before the setting is stored, so
            // code reading it from mManager gets a non-empty value.
            if (setting.servicePhone.isEmpty()) {
                setting.servicePhone = "400-000-0000"
            }
            mManager.setSetting(setting)

            view.setting()
        } else {
            view.settingFail()
        }
    }

    fun requestUserInfo() {
        val param = UserInfoParam.CREATOR.transform(AppUtils.paramWrap)
        val paramJson = json.toJson(param)
        val data = EncryptionUtils.encrypt(paramJson)
        val sign = EncryptionUtils.signRequest("UserInfo", data)
        val uid = mManager.userInfo.uid
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            view.getUserInfoError()
            return
        }
        val disposable = mApi.requestApi("UserInfo",
                data, uid, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { requestUserSuc(it) }) { view.getUserInfoError() }
        addDisposable(disposable)
    }

    private fun requestUserSuc(data: ResponseData?) {
        if (data == null) {
            view.getUserInfoError()
            return
        }
        val userInfo = data.getData(UserInfo::class.java)
        if (userInfo == null) {
            view.getUserInfoError()
            return
        }
        if (data.isSuccess) {
            // The user info is saved to mManager before the view sees it; userLoop later reads uid
            // and balance from mManager.userInfo.
            mManager.saveUserInfo(userInfo)
            view.getUserInfo(userInfo)
        } else {
            view.getUserInfoError()
        }
    }

    fun requestMachineInfo(machineId : Int) {
        // The !! throws if the wrapper cannot be transformed; the machine id is sent as the bean's
        // id field.
        val param = MachineParam.CREATOR.transform(AppUtils.paramWrap)!!
        param.id = machineId
        val paramJson = json.toJson(param)
        val data = EncryptionUtils.encrypt(paramJson)
        val sign = EncryptionUtils.signRequest("MachineInfo", data)
        val uid = mManager.userInfo.uid
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            view.getMachineError()
            return
        }
        val disposable = mApi.requestApi("MachineInfo",
                data, uid, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { requestMachineInfoSuc(it) }) { view.getMachineError() }
        addDisposable(disposable)
    }

    private fun requestMachineInfoSuc(data: ResponseData?) {
        if (data == null) {
            view.getMachineError()
            return
        }
        val info = data.getData(MachineInfo::class.java) ?: return
        if (data.isSuccess) {

            view.getMachineInfo(info)
        } else {
            view.getMachineError()
        }
    }

    /**
     * Long-poll loop: each call sends lastMsgId and, for most outcomes, schedules the next call 3
     * seconds later on mHandler, so a single external call starts a self-sustaining poll. Status
     * 160 instead switches to requestUserInfo without rescheduling.
     */
    fun userLoop() {
        val bean = UserLoopParam.CREATOR.transform(AppUtils.paramWrap)!!
        bean.last_msg_id = lastMsgId
        val json = json.toJson(bean)
        val data = EncryptionUtils.encrypt(json)
        val sign = EncryptionUtils.signRequest("UserLoopComet", data)
        // userInfo is read once per poll; a recharge message below changes its balance and saves
        // it back through mManager.
        val userInfo = mManager.userInfo
        val uid = userInfo.uid

        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(data)) {
            mHandler.postDelayed({   //3秒後重新嘗試
                userLoop()
            }, 3000)
            return
        }
        val disposable = mApi.requestApi("UserLoopComet", data, uid, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if (it == null) {
                        mHandler.postDelayed({ userLoop() }, 3000)
                        view.loopError()
                        return@subscribe
                    }
                    val loopResult = it.getData(UserLoopResultBean::class.java) ?: return@subscribe
                    if (it.isSuccess) {
                        var first = true
                        loopResult.content.forEach { bean->
                            if (first) {
                                // Only the first item's msgId is kept, so the next poll resumes
                                // from the first listed message; later items in the same batch do
                                // not move lastMsgId.
                                lastMsgId = bean.msgId
                                first = false
                            }
                            // forward each message to the bus by its loop type
                            when(bean.loopType) {
                                1 -> RxBus.post(RxEvent(1000, bean))
                                2 -> RxBus.post(RxEvent(1006, bean))
                                3 -> RxBus.post(RxEvent(1005, bean))
                                4 -> {//充值成功
                                    // The balance is saved before the event is posted, so the
                                    // update is stored by the time subscribers receive it.
                                    userInfo.balance = bean.currentBalance
                                    mManager.saveUserInfo(userInfo)
                                    RxBus.post(RxEvent(1007,bean))
                                }
                                5 -> {

                                    // Types 5 and 30 are posted after a 500 ms delay on mHandler
                                    // rather than immediately, and are dropped if onDestroy clears
                                    // the handler first.
                                    mHandler.postDelayed({
                                        RxBus.post(RxEvent(1015, bean))
                                    },500)
                                }
                                6 -> RxBus.post(RxEvent(1014, bean))
                                10,
                                11 ->{
                                    RxBus.post(RxEvent(1004,bean))
                                }
                                12 -> RxBus.post(RxEvent(1024, bean))
                                13 -> RxBus.post(RxEvent(1025, bean))
                                20 -> RxBus.post(RxEvent(1036, bean))
                                22 -> RxBus.post(RxEvent(1046, bean))
                                30 -> {
                                    mHandler.postDelayed({
                                        RxBus.post(RxEvent(1023,bean))
                                    },500)

                                }
                                40 ->{
                                    RxBus.post(RxEvent(1040,bean))
                                }
                                else -> {}
                            }

                        }
                        mHandler.postDelayed({
                            userLoop()
                        },3000)
                    } else {
                        // Status 160 stops the loop and refreshes user info instead; any other
                        // unsuccessful status retries after 3 seconds, and both report loopError.
                        if (it.status != 160) {
                            mHandler.postDelayed({
                                userLoop()
                            }, 3000)
                        } else {
                            requestUserInfo()
                        }
                        view.loopError()
                    }
                }) { it.printStackTrace()
                    // A transport or decoding error is printed and retried after the same 3-second
                    // delay, without notifying the view.
                    mHandler.postDelayed({
                        userLoop()
                    }, 3000) }
        addDisposable(disposable)
    }


}
