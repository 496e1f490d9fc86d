/*
 * Sends three kinds of signed, encrypted requests for the wash screen and reports each outcome to
 * an IBeginWashView: a self-service combo order, an assisted order at a site, and a query for
 * suitable vouchers. Each method fills a parameter object from AppUtils.getParamWrap, turns it
 * into JSON with Gson, and encrypts and signs it under its action name. It then sends it through
 * the shared APIService on an IO thread, and the results arrive on the main thread. On success the
 * two order methods write the reply's current_balance into the cached user info, save it, and post
 * RxEvent(1002) on RxBus. Every disposable is passed to addSubscription.
 */
package com.quadaren.xiche.wxapi.presenter

import android.text.TextUtils
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.zenravik.car.api.Api
import com.quadaren.xiche.wxapi.bean.request.OrderAgentParam
import com.zenravik.car.bean.request.SelfWashParam
import com.quadaren.xiche.wxapi.bean.request.VoucherSuitedParam
import com.quadaren.xiche.wxapi.bean.response.AssitOrderBean
import com.quadaren.xiche.wxapi.bean.response.CashCouponListBean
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
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class RechargeComboPresenter(private val view: IBeginWashView) : BasePresenter<IBeginWashView>() {
    /**
     * Created once at construction from the Retrofit client for Api.baseUrl and shared by all
     * three requests.
     */
    private val apiService: APIService
    /**
     * Replaced at the start of every request method, so reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gson: Gson

    init {
        this.apiService = RetrofitManager.getClient(Api.baseUrl).create(APIService::class.java)
    }

    override fun init() {

    }

    /**
     * Places a self-service order for a combo on a given machine under the OrderSelfHelp action.
     * The !! after transform throws NullPointerException before anything is sent if transform
     * returns null.
     */
    fun rechargeForComboWashSelfOrderAgent(bean: ComboBean, machine_id: Int, third_party_payment: Int, voucher_id: String) {
        gson = Gson()
        val selfWashOrderAgentParam = SelfWashParam.CREATOR.transform(AppUtils.getParamWrap())
        selfWashOrderAgentParam!!.machine_id = machine_id
        selfWashOrderAgentParam.combo_id = bean.id
        selfWashOrderAgentParam.voucher_id = voucher_id
        selfWashOrderAgentParam.third_party_payment = third_party_payment

        val json = gson.toJson(selfWashOrderAgentParam)
        val encryptJson = EncryptionUtils.encrypt(json)
        val signature = EncryptionUtils.signRequest("OrderSelfHelp", encryptJson)
        // This userInfo object is captured here and reused in the success branch, where its
        // balance is overwritten and the same object is saved back.
        val userInfo = UserInfoManager.getInstance().userInfo
        val uid = userInfo.uid

        // This early exit reports through showOrderNotSent, not fetchSelfOrderAgentFail.
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(encryptJson)) {
            view.showOrderNotSent()
            return
        }
        val disposable = apiService.sendRequest("OrderSelfHelp", encryptJson, uid, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ResponseData> { responseData ->
                    if (responseData == null) {
                        view.fetchSelfOrderAgentFail()
                        return@Consumer
                    }

                    var selfOrderBean: SelfOrderBean? = responseData.getData(SelfOrderBean::class.java)
                    if (selfOrderBean == null) {
                        view.fetchSelfOrderAgentFail()
                        return@Consumer
                    }
                    // On success the view is told first. Then the reply's balance is written into
                    // the cached user info and saved. RxEvent(1002) is posted only after the save,
                    // so the stored balance is already updated when the event goes out.
                    if (responseData.isSuccess) {
                        view.fetchSelfOrderAgentSuccess(selfOrderBean)

                        userInfo.balance = selfOrderBean.current_balance
                        UserInfoManager.getInstance().saveUserInfo(userInfo)
                        RxBus.post(RxEvent(1002))
                    } else {
                        view.fetchSelfOrderAgentFail()
                    }

                }, Consumer<Throwable> { throwable -> view.fetchSelfOrderAgentFail() })
        addSubscription(disposable)
    }

    /**
     * Places an assisted order under the OrderAgent action. Unlike the combo order, it sends a
     * site id and plate number instead of a machine id, and it copies the phone number from the
     * cached user info.
     */
    fun fetchOrderAgent(site_id: Int, combo_id: Int, voucher_id: String, third_party_payment: Int,
                        plate_number: String) {
        gson = Gson()
        val orderAgentParam = OrderAgentParam.CREATOR.transform(AppUtils.getParamWrap())
        orderAgentParam!!.site_id = site_id
        orderAgentParam.combo_id = combo_id
        orderAgentParam.voucher_id = voucher_id
        orderAgentParam.third_party_payment = third_party_payment
        orderAgentParam.plate_number = plate_number
        orderAgentParam.phone = UserInfoManager.getInstance().userInfo.phone

        val json = gson.toJson(orderAgentParam)
        val encryptJson = EncryptionUtils.encrypt(json)
        val signature = EncryptionUtils.signRequest("OrderAgent", encryptJson)
        // User info is read a second time here. The uid and the object updated on success come
        // from this read, not from the one used for the phone above.
        val userInfo = UserInfoManager.getInstance().userInfo
        val uid = userInfo.uid

        // Like the combo order, this early exit reports through showOrderNotSent, not
        // fetchOrderAgentFail.
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(encryptJson)) {
            view.showOrderNotSent()
            return
        }
        val disposable = apiService.sendRequest("OrderAgent", encryptJson, uid, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ResponseData> { responseData ->
                    if (responseData == null) {
                        view.fetchOrderAgentFail()
                        return@Consumer
                    }

                    var assitOrderBean: AssitOrderBean? = responseData.getData(AssitOrderBean::class.java)
                    if (assitOrderBean == null) {
                        view.fetchOrderAgentFail()
                        return@Consumer
                    }

                    // Follows the same success order as the combo order: the view first, then the
                    // balance save, then the 1002 event.
                    if (responseData.isSuccess) {
                        view.fetchOrderAgentSuccess(assitOrderBean)

                        userInfo.balance = assitOrderBean.current_balance
                        UserInfoManager.getInstance().saveUserInfo(userInfo)
                        RxBus.post(RxEvent(1002))
                    } else {
                        view.fetchOrderAgentFail()
                    }

                }, Consumer<Throwable> { throwable -> view.fetchOrderAgentFail() })
        addSubscription(disposable)
    }

    /**
     * Asks which vouchers suit a combo on a machine under the VoucherSuited action and passes the
     * list to the view. Unlike the order methods, it never touches the cached balance, and it
     * reports every failure, including the early exit, through fetchVoucherSuitedFail.
     */
    fun fetchVoucherSuited(combo_id: Int, machine_id: Int) {
        gson = Gson()
        val voucherSuitedParam = VoucherSuitedParam.CREATOR.transform(AppUtils.getParamWrap())
        // site_id is always sent as 0 here; only the combo and machine ids vary between calls.
        voucherSuitedParam!!.site_id = 0
        voucherSuitedParam.combo_id = combo_id
        voucherSuitedParam.machine_id = machine_id

        val json = gson.toJson(voucherSuitedParam)
        val encryptJson = EncryptionUtils.encrypt(json)
        val signature = EncryptionUtils.signRequest("VoucherSuited", encryptJson)
        val userInfo = UserInfoManager.getInstance().userInfo
        val uid = userInfo.uid


        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(encryptJson)) {
            view.fetchVoucherSuitedFail()
            return
        }
        val disposable = apiService.sendRequest("VoucherSuited", encryptJson, uid, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ResponseData> { responseData ->
                    if (responseData == null) {
                        view.fetchVoucherSuitedFail()
                        return@Consumer
                    }

                    var cashCouponListBean: CashCouponListBean? = responseData.getData<CashCouponListBean>(CashCouponListBean::class.java)
                    if (cashCouponListBean == null) {
                        view.fetchVoucherSuitedFail()
                        return@Consumer
                    }

                    if (responseData.isSuccess) {
                        // The list is passed on without a check, so an empty list still goes to
                        // the success callback.
                        val list = cashCouponListBean.list
                        view.fetchVoucherSuitedSuccess(list)
                    } else {
                        view.fetchVoucherSuitedFail()
                    }

                }, Consumer<Throwable> { throwable -> view.fetchVoucherSuitedFail() })
        addSubscription(disposable)
    }
}
