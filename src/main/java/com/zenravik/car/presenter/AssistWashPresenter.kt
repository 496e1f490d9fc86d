/*
 * Sends order cancel, order rating and report requests for an order and passes the outcome to the
 * view. Each method fills a request object from AppUtils.paramWrap and serializes it with the
 * injected Gson. It then encrypts that text, signs the ciphertext together with the API method
 * name, and calls mApi.requestApi with the current user's uid. Network work runs on the io
 * scheduler and view callbacks run on the Android main thread. Subscriptions handed to
 * addDisposable are released by BasePresenter.onDestroy.
 */
package com.zenravik.car.presenter

import com.zenravik.car.bean.request.CancleOrderParam
import com.zenravik.car.bean.request.OrderCommentParam
import com.zenravik.car.bean.request.ReportParam
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AssistWashPresenter @Inject
constructor(private val mView: IBaseView) : BasePresenter() {

    // The view gets cancelOrder() only when the server replies with isSuccess. An empty signature
    // or ciphertext, a null response, a failed status or a stream error each end in
    // cancelOrderFail().
    fun cancelOrder(orderId: String) {
        val param = CancleOrderParam.CREATOR.transform(AppUtils.paramWrap)!!
        param.order_id = orderId
        val params = json.toJson(param)
        val encrypt = EncryptionUtils.encrypt(params)
        // The signature covers the method name "OrderCancel" and the encrypted body, so both must
        // match what is passed to requestApi below.
        val sig = EncryptionUtils.signRequest("OrderCancel", encrypt)
        val user_id = mManager.userInfo.uid

        if (!sig.isNullOrEmpty() && !encrypt.isNullOrEmpty()) {
            val disposable = mApi.requestApi("OrderCancel", encrypt, user_id, sig)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {

                                if (null == it) {
                                    mView.cancelOrderFail()
                                    return@subscribe
                                }
                                if (it.isSuccess) {
                                    mView.cancelOrder()
                                } else {
                                    mView.cancelOrderFail()
                                }
                            },
                            { mView.cancelOrderFail() }
                    )
            addDisposable(disposable)
        } else {
            mView.cancelOrderFail()
        }
    }

    // Submits a rating score for the order. The response and any error both go to empty callbacks,
    // so the view hears back only when signing or encryption gives an empty string, through
    // cancelOrderFail().
    fun comment(orderId:String,score:Int){
        val param = OrderCommentParam.CREATOR.transform(AppUtils.paramWrap)!!
        param.order_id = orderId
        param.score = score
        val params = json.toJson(param)
        val encrypt = EncryptionUtils.encrypt(params)
        val sig = EncryptionUtils.signRequest("OrderComment", encrypt)
        val user_id = mManager.userInfo.uid

        if (!sig.isNullOrEmpty() && !encrypt.isNullOrEmpty()) {
            mApi.requestApi("OrderComment", encrypt, user_id, sig)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, { })
        } else {
            mView.cancelOrderFail()
        }
    }


    fun report(order_id: String, reportOpt: Int, content: String) {
        val param = ReportParam.CREATOR.transform(AppUtils.paramWrap)!!
        param.order_id = order_id
        param.report_opt = reportOpt
        // Free-text content is set only for option 0. For example, reportOpt 3 leaves content as
        // transform produced it, and the content argument is dropped.
        if (reportOpt == 0) {
            param.content = content
        }
        val params = json.toJson(param)
        val encrypt = EncryptionUtils.encrypt(params)
        val sig = EncryptionUtils.signRequest("UserReport", encrypt)
        val user_id = mManager.userInfo.uid

        if (!sig.isNullOrEmpty() && !encrypt.isNullOrEmpty()) {
            val disposable = mApi.requestApi("UserReport", encrypt, user_id, sig)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                if (null == it) {
                                    mView.reportFail()
                                    return@subscribe
                                }
                                if (it.isSuccess) {
                                    mView.reportSuc()
                                } else {
                                    mView.reportFail()
                                }
                            },
                            {
                                // Prints the stack trace before reporting failure, unlike the
                                // error handler in cancelOrder.
                                it.printStackTrace()
                                mView.reportFail()
                            }
                    )
            addDisposable(disposable)
        } else {
            mView.reportFail()
        }
    }

}
