/*
 * Shows a bottom-aligned, full-width payment sheet for one Action, lets the user pick WeChat (11)
 * or Alipay (21), and asks RechargePresenter to create a recharge order. setBean must be called
 * before the dialog is shown, because onCreate reads bean for the amount, the cashback text and
 * the request. The presenter answers through the IBaseView callbacks recharge or rechargeFail, and
 * recharge hands the returned payment string to the WeChat SDK or to Alipay's PayTask. payType
 * holds the current selection and sentPayType the type of the last request, which recharge
 * restores before reading the payment.
 */
package com.zenravik.car.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.alipay.sdk.app.PayTask
import com.google.gson.GsonBuilder
import com.tencent.mm.opensdk.modelpay.PayReq
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.response.Action
import com.zenravik.car.bean.response.ActionList
import com.zenravik.car.bean.response.AgencySiteInfo
import com.zenravik.car.bean.response.CardInfo
import com.zenravik.car.bean.response.MachineInfo
import com.zenravik.car.bean.response.NearSites
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.Pay
import com.zenravik.car.bean.response.PayResult
import com.zenravik.car.bean.response.Recharge
import com.zenravik.car.bean.response.Record
import com.zenravik.car.bean.response.RecordConsume
import com.zenravik.car.bean.response.Scan
import com.zenravik.car.bean.response.UserInfo
import com.zenravik.car.bean.response.VipPage
import com.zenravik.car.bean.response.VipRecharge
import com.zenravik.car.bean.response.Voucher
import com.zenravik.car.bean.response.VoucherList
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.RechargePresenter
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EventUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.Utils
import com.zenravik.car.util.formatAmountCents
import com.zenravik.car.util.injectDialog
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_pay.*
import java.util.Properties
import javax.inject.Inject

class PayDialog(activity: Activity) : Dialog(activity, R.style.Dialog_Fullscreen), IBaseView {
    // 0: 余额, 11: 微信, 21: 支付宝
    private var payType = 11
    // The payType the last request went out with; its answer is paid that way.
    private var sentPayType = 11
    /**
     * Kept for Alipay's PayTask, whose constructor takes an Activity rather than the dialog's
     * context.
     */
    private var mActivity: Activity? = null

    @Inject
    lateinit var mPresenter: RechargePresenter

    init {
        // Runs in the constructor, so whatever it sets up for the @Inject field is in place before
        // onCreate wires the pay button.
        injectDialog(this)
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.normal)
        mActivity = activity
    }

    /**
     * Being lateinit, reading it before setBean throws UninitializedPropertyAccessException, so
     * setBean must come before show().
     */
    internal lateinit var bean: Action

    fun setBean(bean: Action) {
        this.bean = bean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay)
        val params = rl_root.layoutParams
        params.width = AppUtils.screenWidth
        rl_root.layoutParams = params

        iv_cancel_pay.setOnClickListener { dismiss() }
        // bean.money goes through formatAmountCents and is shown after the dai_pay string, with 元
        // appended.
        iv_pay_amount!!.text = String.format("%s%s元", context.getString(R.string.dai_pay), formatAmountCents(bean.money))
        val paramsPay = rl_pay.layoutParams
        // With no cashback the discount row is hidden and the panel is 244dp tall; otherwise the
        // row shows bean.description and the panel grows to 282dp to fit it.
        if (bean.cashback == 0) {
            ll_zk.visibility = View.GONE
            paramsPay.height = AppUtils.dpToPx(244).toInt()
            rl_pay.layoutParams = paramsPay
        } else {
            ll_zk.visibility = View.VISIBLE
            paramsPay.height = AppUtils.dpToPx(282).toInt()
            rl_pay.layoutParams = paramsPay
            iv_pay_des!!.text = bean.description
        }
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        tv_ok!!.setOnClickListener {
            // Amount, id and cashback are sent as strings with the Recharge tracking event, which
            // is logged after the request goes out.
            val properties = Properties()
            properties.setProperty("amount", bean.money.toString())
            properties.setProperty("payID", bean.id.toString())
            properties.setProperty("send", bean.cashback.toString())
            sentPayType = payType
            mPresenter.recharge(bean.id, payType, bean.money)
            EventUtils.trackEvent("Recharge",properties)
        }
        tv_wx.setOnClickListener {
            // Without WeChat the current choice is re-applied unchanged and a toast asks the user
            // to install it; with Alipay selected, payType stays 21.
            if (AppUtils.isWeChatInstalled) {
                changeBg(11)
            } else {
                changeBg(payType)
                ToastUtils.showToast(context.getString(R.string.please_inatall_wx))
            }
        }
        tv_zfb.setOnClickListener { changeBg(21) }
        // Default choice: WeChat when it is installed, otherwise Alipay.
        if (AppUtils.isWeChatInstalled) {
            changeBg(11)
        } else {
            changeBg(21)
        }
    }

    /**
     * Stores the chosen type and toggles the two buttons' selected state; any other value, such as
     * 0, is stored but leaves both buttons as they were.
     */
    private fun changeBg(payType: Int) {
        this.payType = payType
        when (payType) {
            11 -> {
                tv_zfb.isSelected = false
                tv_wx.isSelected = true
            }
            21 -> {
                tv_zfb.isSelected = true
                tv_wx.isSelected = false
            }
        }
    }

    /**
     * Fills a WeChat pay request from the server's Pay fields and the app id, with the fixed
     * package value the WeChat pay API expects, and sends it through App.wxApi; this dialog does
     * not receive that payment's outcome.
     */
    private fun wxPay(pay: Pay) {
        val req = PayReq()
        req.appId = Utils.APP_ID
        req.partnerId = pay.partnerid
        req.prepayId = pay.prepayid
        req.packageValue = "Sign=WXPay"
        req.nonceStr = pay.nonceStr
        req.timeStamp = pay.timeStamp
        req.sign = pay.paySign
        App.wxApi.sendReq(req)
    }


    private fun aliPay(info: String) {
        // payV2 blocks until Alipay returns, so it runs on a new thread and the result map is
        // handled on the main thread, where the dialog's views are touched.
        Observable.create(ObservableOnSubscribe<Map<String, String>> { emitter -> emitter.onNext(PayTask(mActivity).payV2(info, true)) })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Map<String, String>> { result ->
                    val payResult = PayResult(result)

                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On status 9000 the event is posted before the toast and dismiss; any
                        // other status leaves the dialog open with the failure text.
                        RxBus.post(RxEvent(1003))
                        ToastUtils.showToast(context.getString(R.string.pay_suc))
                        dismiss()
                    } else {
                        showFail()

                    }
                })
    }

    /**
     * bean.payment is read according to the payType the request was sent with, which is selected
     * again here. For 11 it is JSON parsed into Pay, and for 21 it is passed to Alipay as-is. For 0
     * nothing happens.
     */
    override fun recharge(bean: Recharge) {
        // Resets both the buttons and payType to the type that was sent, so a switch made while
        // waiting changes neither how bean.payment is read nor which failure text appears.
        changeBg(sentPayType)
        val gson = GsonBuilder().setPrettyPrinting().create()
        when (payType) {
            0 -> {

            }
            11 -> {

                val pay = gson.fromJson(bean.payment, Pay::class.java)
                wxPay(pay)
            }
            21 -> {

                aliPay(bean.payment)
            }
            else -> showFail()
        }
    }

    override fun rechargeFail() {
        showFail()
    }

    /**
     * Picks the failure text by payType; for any other value the old text stays and the label is
     * still made visible.
     */
    private fun showFail() {
        when (payType) {
            0 -> tv_pay_fail.text = "余额支付失败"
            11 -> tv_pay_fail.text = "微信支付失败"
            21 -> tv_pay_fail.text = "支付宝支付失败"
        }
        tv_pay_fail.visibility = View.VISIBLE
    }

}
