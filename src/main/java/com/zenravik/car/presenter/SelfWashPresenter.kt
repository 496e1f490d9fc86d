/*
 * Drives a wash order through three encrypted calls: finishing it, checking its state and
 * reporting a fault. Each method wraps the order id, plus an option and free text for reports, in
 * a parameter built from AppUtils.paramWrap. It serialises, encrypts and signs that parameter
 * under the action name and sends it with the user's uid. Requests run on the io scheduler and
 * replies come back on the main thread. Each Disposable goes to addDisposable, and each call
 * resolves to its own pair of success and failure view callbacks.
 */
package com.zenravik.car.presenter

import android.text.TextUtils
import com.zenravik.car.bean.request.CancleOrderParam
import com.zenravik.car.bean.request.ReportParam
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SelfWashPresenter @Inject constructor(private val mView: IBaseView) : BasePresenter() {

    /**
     * Finishes order id through "FinishWashing". end is called only on a successful reply. A null
     * or failed reply, a stream error, or an empty sign or ciphertext, calls endError.
     */
    fun finishWash(id: String) {
        // The !! throws if transform returns null, before any encryption or request.
        val param: CancleOrderParam = CancleOrderParam.CREATOR.transform(AppUtils.paramWrap)!!
        // finishWash and refreshOrder share CancleOrderParam, and only order_id is set on it.
        param.order_id = id
        val jsonParam: String = json.toJson(param)
        val encrypt: String? = EncryptionUtils.encrypt(jsonParam)
        val sign: String? = EncryptionUtils.signRequest("FinishWashing", encrypt)
        val uid: Int = mManager.userInfo.uid
        // TextUtils.isEmpty covers both null and empty, so a failed encryption or signing never
        // reaches mApi.
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(encrypt)) {
            val disposable = mApi.requestApi("FinishWashing", encrypt, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        val responseData: ResponseData? = response
                        if (responseData == null) {
                            mView.endError()
                            return@subscribe
                        }
                        // No payload is read here, so isSuccess alone decides between end and
                        // endError.
                        if (responseData.isSuccess) {
                            mView.end()
                        } else {
                            mView.endError()
                        }
                    }, { mView.endError() })
            addDisposable(disposable)
        } else {
            mView.endError()
        }
    }



    /**
     * Queries "OrderInfo" for order id. refreshOrder fires only if the reply succeeds, the
     * returned orderId is non-empty and washingStatus equals 2. An Order payload that misses any
     * of these calls refreshOrderFail. So do a null reply, a reply without an Order, a stream
     * error and an empty sign or ciphertext.
     */
    fun refreshOrder(id : String) {
        val param: CancleOrderParam = CancleOrderParam.CREATOR.transform(AppUtils.paramWrap)!!
        param.order_id = id
        val jsonParam: String = json.toJson(param)
        val encrypt: String? = EncryptionUtils.encrypt(jsonParam)
        val sign: String? = EncryptionUtils.signRequest("OrderInfo", encrypt)
        val uid: Int = mManager.userInfo.uid
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(encrypt)) {
            val disposable = mApi.requestApi("OrderInfo", encrypt, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        val responseData: ResponseData? = response
                        if (responseData == null) {
                            mView.refreshOrderFail()
                            return@subscribe
                        }
                        val order = responseData.getData(Order::class.java)
                        if (order != null) {
                            // All three checks must pass. For example, a successful reply with
                            // washingStatus 1 still calls refreshOrderFail.
                            if (responseData.isSuccess && !order.orderId.isEmpty() && order.washingStatus == 2) {
                                mView.refreshOrder()
                                return@subscribe
                            } else {
                                mView.refreshOrderFail()
                                return@subscribe
                            }
                        }
                        // This line is reached only when the reply carries no Order payload.
                        mView.refreshOrderFail()
                    }) {
                        mView.refreshOrderFail()
                    }
            addDisposable(disposable)
        } else {
            mView.refreshOrderFail()
        }
    }

    /**
     * 自助上报故障
     */
    fun reportTrouble(orderId: String, reportOpt: Int, troubleContent: String) {
        // report_opt takes reportOpt unchanged, and ext carries the free text troubleContent.
        val param: ReportParam = ReportParam.CREATOR.transform(AppUtils.paramWrap)!!
        param.order_id = orderId
        param.report_opt = reportOpt
        param.ext = troubleContent
        val jsonParam: String = json.toJson(param)
        val encrypt: String? = EncryptionUtils.encrypt(jsonParam)
        // The signing name "TroubleReport" matches the action passed to requestApi below.
        val sign: String? = EncryptionUtils.signRequest("TroubleReport", encrypt)
        val uid: Int = mManager.userInfo.uid
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(encrypt)) {
            val disposable = mApi.requestApi("TroubleReport", encrypt, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        val responseData: ResponseData? = response
                        if (responseData == null) {
                            mView.troubleFail()
                            return@subscribe
                        }
                        // As in finishWash, no payload is parsed, and isSuccess alone picks
                        // trouble or troubleFail.
                        if (responseData.isSuccess) {
                            mView.trouble()
                        } else {
                            mView.troubleFail()
                        }
                    }) {
                        // Stream errors end here, including an exception thrown inside the success
                        // lambda.
                        mView.troubleFail()
                    }
            addDisposable(disposable)
        } else {
            // An empty sign or ciphertext skips the request and reports troubleFail right away.
            mView.troubleFail()
        }
    }
}
