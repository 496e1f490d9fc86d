/*
 * Places a self-service wash order for a chosen combo and machine, and looks up a machine's
 * details, reporting outcomes to an IBeginWashView. Each request method builds a parameter object
 * from AppUtils.getParamWrap() and serializes it with Gson. It then encrypts the JSON, signs the
 * cipher under an action name, and sends the action, cipher, uid and signature through the shared
 * APIService. Replies reach private handlers on the main thread, which check for null, parse the
 * payload and then test isSuccess. A successful order also rewrites the stored user balance and
 * posts an event on RxBus.
 */
package com.quadaren.xiche.wxapi.presenter

import android.text.TextUtils
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.quadaren.xiche.wxapi.bean.request.MachineInfo
import com.quadaren.xiche.wxapi.bean.request.MachineParam
import com.zenravik.car.bean.request.SelfWashParam
import com.quadaren.xiche.wxapi.bean.request.UserInfo
import com.quadaren.xiche.wxapi.bean.response.ComboBean
import com.quadaren.xiche.wxapi.bean.response.ResponseData
import com.quadaren.xiche.wxapi.bean.response.SelfOrderBean
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.ui.iview.IBeginWashView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.http.RetrofitManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import com.zenravik.car.api.Api

class SelfWashPresenter @Inject constructor(mView: IBeginWashView) : BasePresenter<IBeginWashView>() {

    /**
     * Built once per presenter from the Retrofit client for Api.baseUrl; both request methods send
     * through its sendRequest.
     */
    private var mWashAPIService: APIService =
            RetrofitManager.getClient(Api.baseUrl).create(APIService::class.java)

    private val washView: IBeginWashView = mView

    override fun init() {
    }

    /**
     * Each request method assigns a fresh Gson here before use; being lateinit, it throws
     * UninitializedPropertyAccessException if read before either method has run.
     */
    lateinit var gson: Gson

    /**
     * 下自助洗车订单,成功后更新本地保存的用户余额
     */
    fun fetchWashSelfOrderAgent(bean: ComboBean, machineId: Int) {
        gson = Gson()
        // The common parameters from getParamWrap are copied into a SelfWashParam; if transform
        // returns null, the non-null assertion throws before anything is sent.
        val param: SelfWashParam = SelfWashParam.CREATOR.transform(AppUtils.getParamWrap())!!
        param.machine_id = machineId
        param.combo_id = bean.id
        param.voucher_id = ""
        param.third_party_payment = 0
        val reqData = gson.toJson(param)
        val encrypt = EncryptionUtils.encrypt(reqData)
        // The signature is computed over the already encrypted text, so encryption must come
        // first; the same action name is passed again to sendRequest.
        val signRequest = EncryptionUtils.signRequest("OrderSelfHelp", encrypt)

        val userInfoManager: UserInfoManager = UserInfoManager.getInstance()
        val userInfo: UserInfo = userInfoManager.userInfo
        val userId = userInfo.uid
        // When either string is empty nothing is sent, and the view gets showOrderNotSent rather
        // than the fetchOrderAgentFail used for network errors.
        if (TextUtils.isEmpty(signRequest) || TextUtils.isEmpty(encrypt)) {
            washView.showOrderNotSent()
        } else {

            // The call runs on an IO thread and both callbacks run on the main thread, so view
            // methods are invoked there.
            addSubscription(
                    mWashAPIService.sendRequest("OrderSelfHelp", encrypt, userId, signRequest)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ res ->
                                handleResponse(res, userInfo)
                            }, { _ ->
                                washView.fetchOrderAgentFail()
                            })
            )
        }
    }

    /**
     * userInfo is the instance read before the request was sent, so the copy saved on success is
     * that object with only its balance replaced.
     */
    private fun handleResponse(data: ResponseData?, userInfo: UserInfo) {
        if (null == data) {
            washView.fetchOrderAgentFail()
            return
        }
        val selfOrderBean: SelfOrderBean? = data.getData(SelfOrderBean::class.java)

        if (null == selfOrderBean) {
            washView.fetchOrderAgentFail()
            return
        }

        if (data.isSuccess) {
            washView.fetchSelfOrderAgentSuccess(selfOrderBean)
            // The balance comes from the server's current_balance rather than a local calculation;
            // the view is told of success before the balance is saved and the event is posted.
            userInfo.balance = selfOrderBean.current_balance
            UserInfoManager.getInstance().saveUserInfo(userInfo)
            // Event code 1002 goes out only after the new balance has been saved, so RxBus
            // subscribers that react to it run after the save.
            RxBus.post(RxEvent(1002))
        } else {
            washView.fetchOrderAgentFail()

        }

    }


    /**
     * Uses the same encrypt-and-sign steps under the action MachineInfo. When the cipher or
     * signature is empty, the request is skipped and the view receives no callback.
     */
    fun getMachineInfo(machineId: Int) {
        gson = Gson()
        val param: MachineParam = MachineParam.CREATOR.transform(AppUtils.getParamWrap())!!
        param.id = machineId
        val reqData = gson.toJson(param)
        val encrypt = EncryptionUtils.encrypt(reqData)
        val signRequest = EncryptionUtils.signRequest("MachineInfo", encrypt)
        val userInfoManager: UserInfoManager = UserInfoManager.getInstance()
        val userInfo: UserInfo = userInfoManager.userInfo
        val userId = userInfo.uid
        if (!TextUtils.isEmpty(signRequest) && !TextUtils.isEmpty(encrypt)) {
            addSubscription(
                    mWashAPIService.sendRequest("MachineInfo", encrypt, userId, signRequest)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ res ->
                                handleResponseMachine(res)
                            }, { _ ->
                            })
            )
        }
    }


    /**
     * 请求成功时把洗车机信息交给页面
     */
    private fun handleResponseMachine(response: ResponseData?) {
        // The machine is shown only when the response is non-null, parses to MachineInfo and
        // reports success; every other case returns without touching the view.
        if (null == response) {
            return
        }
        val machineInfo: MachineInfo? = response.getData(MachineInfo::class.java)
        if (null != machineInfo) {
            if (response.isSuccess) {
                washView.showMachineInfo(machineInfo)
            }
        }
    }
}
