/*
 * Places a self-service wash order for a machine and an optional combo, with voucher_id set empty
 * and third_party_payment set to 0. The parameter is serialised, encrypted and signed under
 * "OrderSelfHelp", then sent with the user's uid, and the reply is handled on the main thread. On
 * status 0 with an Order, the view receives the order. The cached user's balance is then replaced
 * by the order's current balance and saved, and RxEvent 1002 is posted on RxBus. The other listed
 * statuses map to startErrorUsed codes.
 */
package com.zenravik.car.presenter

import android.text.TextUtils
import com.zenravik.car.bean.request.SelfWashParam
import com.zenravik.car.bean.response.Combo
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.event.RxEvent
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import com.zenravik.car.util.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SelfOrderPresenter @Inject constructor(private val mView: IBaseView) : BasePresenter() {


    fun selfOrderPay(selectCombo: Combo?,deviceId : Int) {
        val param: SelfWashParam = SelfWashParam.CREATOR.transform(AppUtils.paramWrap)!!
        // With a null combo, combo_id keeps whatever value transform produced.
        if (selectCombo != null) {
            param.combo_id = selectCombo.id
        }
        param.machine_id = deviceId
        param.voucher_id = ""
        param.third_party_payment = 0

        val jsonParam: String = json.toJson(param)
        val encrypt: String? = EncryptionUtils.encrypt(jsonParam)
        val sign: String? = EncryptionUtils.signRequest("OrderSelfHelp", encrypt)
        // userInfo is kept as a local because the success branch changes its balance and saves
        // this same object.
        val userInfo = mManager.userInfo
        val uid: Int = userInfo.uid
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(encrypt)) {
            val disposable: Disposable = mApi.requestApi("OrderSelfHelp", encrypt, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val responseData: ResponseData? = it
                        if (responseData == null) {
                            mView.selfOrderFail()
                            return@subscribe
                        }
                        val order: Order? = responseData.getData(Order::class.java)
                        // The branch is chosen by status alone, not isSuccess. A status outside
                        // the listed values triggers no view callback.
                        when (responseData.status) {

                            0 -> {
                                if (order == null) {
                                    // Status 0 without an Order still goes to startErrorUsed, with
                                    // code 0 and the reply's desc, or "" when desc is null.
                                    mView.startErrorUsed(0, responseData.desc ?: "")
                                    return@subscribe
                                }
                                // comboInfo is filled from fixed.combo before the view sees the
                                // order.
                                order.comboInfo = order.fixed.combo
                                mView.selfOrder(order)
                                userInfo.balance = order.currentBalance
                                // Saving after the balance update makes the stored user match the
                                // balance the order reports.
                                this@SelfOrderPresenter.mManager.saveUserInfo(userInfo)
                                RxBus.post(RxEvent(1002))
                            }

                            // Both 154 and 155 map to code 1. Statuses 156, 158 and 172 below map
                            // to codes 2, 3 and 4.
                            154, 155 -> mView.startErrorUsed(1, responseData.desc ?: "")

                            156 -> mView.startErrorUsed(2, responseData.desc ?: "")

                            158 -> mView.startErrorUsed(3, responseData.desc ?: "")

                            172 -> mView.startErrorUsed(4, responseData.desc ?: "")
                        }
                    }, { mView.selfOrderFail() })
            addDisposable(disposable)
        } else {
            mView.selfOrderFail()
        }
    }
}
