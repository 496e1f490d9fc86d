/*
 * Shows a bottom-anchored, full-width payment sheet for one recharge option, lets the user pick
 * balance, WeChat or Alipay, and starts the payment. setBean must run before show(), because
 * onCreate reads the bean's money, description and id. Tapping confirm creates a
 * RechargePresenter, which calls back featchRechargeSuccess or featchRechargeFail. On success, the
 * server's payment string goes to the WeChat SDK or to Alipay's PayTask, depending on the current
 * payType. Coupons posted on RxBus update the coupon label until dismiss disposes that
 * subscription.
 */
package com.quadaren.xiche.wxapi.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.alipay.sdk.app.PayTask
import com.google.gson.GsonBuilder
import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.bean.response.ActivityRechargeListBean
import com.quadaren.xiche.wxapi.bean.response.CashCouponBean
import com.zenravik.car.bean.response.PayResult
import com.quadaren.xiche.wxapi.bean.response.PaymentBean
import com.quadaren.xiche.wxapi.bean.response.RechargeResultBean
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.presenter.RechargePresenter
import com.quadaren.xiche.wxapi.ui.fragment.mine.CashCouponListActivity
import com.quadaren.xiche.wxapi.ui.iview.IRechargeView
import com.quadaren.xiche.wxapi.util.AmountUtils
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EventUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_pay.*
import java.util.Properties

class PayDialog(activity: Activity) : Dialog(activity, R.style.Dialog_Fullscreen), IRechargeView {

    internal lateinit var presenter: RechargePresenter
    /**
     * Starts as WeChat. onCreate then picks WeChat or Alipay depending on whether WeChat is
     * installed, and changeBg overwrites the value on each method tap.
     */
    private var payType = 11
    internal lateinit var bean: ActivityRechargeListBean
    private var mActivity: Activity? = null
    private lateinit var couponEvent: Disposable

    init {
        setCanceledOnTouchOutside(true)
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.normal)

        mActivity = activity
    }

    fun setBean(bean: ActivityRechargeListBean) {
        this.bean = bean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay)


        // Stretches the root layout to the screen width so the bottom sheet spans the whole
        // display.
        val rl_dialog_root = findViewById<RelativeLayout>(R.id.rl_dialog_root)
        val layoutParams = rl_dialog_root.layoutParams
        layoutParams.width = AppUtils.getScreenWidth()
        findViewById<RelativeLayout>(R.id.rl_dialog_root).layoutParams = layoutParams

        iv_cancel_pay.setOnClickListener { dismiss() }

        // money is forced non-null, so a bean whose money is null throws when the dialog is first
        // shown.
        iv_pay_amount.text = java.lang.String.format("%s%s", context.getString(R.string.dai_pay), AmountUtils.formatAmount(bean.money!!))

        iv_pay_des.text = bean.description

        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        tv_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A new presenter is built on each confirm tap. The request uses the payType
                // selected at that moment, and the same field later decides how
                // featchRechargeSuccess handles the reply.
                presenter = RechargePresenter(this@PayDialog)
                // The tracking properties hold the amount, id and cashback as strings. A null
                // value becomes the text "null" through string concatenation.
                val properties = Properties().also { it.setProperty("amount", "" + bean.money) }
                properties.setProperty("payID", "" + bean.id)
                properties.setProperty("send", "" + bean.cashback)
                presenter.recharge(bean.id, payType, 1)
                EventUtils.trackEvent("Recharge", properties)
            }
        })
        ll_yue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                changeBg(0)
            }
        })
        tv_weixin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if (AppUtils.isWeChatInstalled()) {
                    changeBg(11)
                } else {
                    // Without WeChat, the previous selection is re-applied and a toast asks the
                    // user to install it, so payType never moves to 11 here.
                    changeBg(payType)
                    val string = context.getString(R.string.please_inatall_wx)
                    ToastUtils.showToast(string)
                }

            }
        })
        tv_zhifubao.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                changeBg(21)

            }
        })
        tv_change_coupon.setOnClickListener {
            CashCouponListActivity.start(mActivity)
        }


        // Each CashCouponBean posted on RxBus, such as one picked in CashCouponListActivity,
        // replaces the coupon label text.
        couponEvent = RxBus.observeEvent(CashCouponBean::class.java).subscribe(object : Consumer<CashCouponBean> {
            override fun accept(bean: CashCouponBean) {
                tv_coupon.text = bean.title
            }

        })
        //微信存在先用微信支付
        if (AppUtils.isWeChatInstalled()) {
            changeBg(11)
        } else {
            changeBg(21)
        }
    }


    override fun dismiss() {
        super.dismiss()
        // The subscription is made in onCreate, so this must not run before show().
        couponEvent.dispose()
    }

    // 0: balance, 11: WeChat, 21: Alipay
    private fun changeBg(payType: Int) {
        // payType is stored before the switch, so a code other than 0, 11 or 21 is kept without
        // changing any selection, and showFail sets no message for it.
        this.payType = payType
        when (payType) {
            0 -> {
                ll_yue.isSelected = true
                tv_balance.isSelected = true
                tv_balance_tip.isSelected = true
                tv_zhifubao.isSelected = false
                tv_weixin.isSelected = false
            }
            11 -> {
                ll_yue.isSelected = false
                tv_balance.isSelected = false
                tv_balance_tip.isSelected = false
                tv_zhifubao.isSelected = false
                tv_weixin.isSelected = true
            }
            21 -> {
                ll_yue.isSelected = false
                tv_balance.isSelected = false
                tv_balance_tip.isSelected = false
                tv_zhifubao.isSelected = true
                tv_weixin.isSelected = false
            }
        }
    }

    /**
     * Builds a WeChat pay request from the server's prepay fields. This dialog receives no result
     * back from the call.
     */
    private fun wxPay(bean: PaymentBean) {
        val req = PayReq().apply {
            appId = "YOUR_WECHAT_APP_ID"
            partnerId = bean.partnerid
            prepayId = bean.prepayid
            packageValue = "Sign=WXPay"
            nonceStr = bean.nonce_str
            timeStamp = bean.time_stamp
            sign = bean.pay_sign
        }
        //发送请求到微信
        App.wxApi.sendReq(req)
    }

    private fun aliPay(info: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on the io scheduler. The result map
        // is delivered on the main thread, where the views can be changed.
        var payResultSource: Observable<MutableMap<String, String>> = Observable.create<MutableMap<String, String>> {

            val aliPay = PayTask(mActivity)
            val result = aliPay.payV2(info, true)
            it.onNext(result)
        }
        payResultSource.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<MutableMap<String, String>> {
            override fun accept(result: MutableMap<String, String>) {
                val payResult = PayResult(result)
                val resultStatus = payResult.resultStatus
                // Only status 9000 takes the success path: an RxEvent is posted, a toast is shown
                // and the dialog is dismissed. Every other status shows the failure line.
                if (TextUtils.equals(resultStatus, "9000")) {
                    RxBus.post(RxEvent(1003))
                    ToastUtils.showToast(context.getString(R.string.pay_suc))
                    dismiss()
                } else {
                    showFail()
                }
            }
        })
    }

    override fun featchRechargeSuccess(bean: RechargeResultBean) {
        // For WeChat, the payment field is parsed as JSON into PaymentBean. For Alipay, it is
        // passed on as a raw string.
        val gson = GsonBuilder().setPrettyPrinting().create()
        when (payType) {
            0 -> {
            }
            11 -> {
                val payment = gson.fromJson<PaymentBean>(bean.payment, PaymentBean::class.java)
                wxPay(payment!!)
            }
            21 -> {
                aliPay(bean.payment)
            }
            else -> {
                showFail()
            }
        }
    }

    override fun featchRechargeFail() {
        showFail()
    }

    /**
     * Picks the failure text for the selected method and makes the failure line visible. The
     * dialog is not dismissed, so the user can choose another method and confirm again.
     */
    private fun showFail() {
        when (payType) {
            0 -> tv_pay_fail.text = "余额支付失败"
            11 -> tv_pay_fail.text = "微信支付失败"
            21 -> tv_pay_fail.text = "支付宝支付失败"
            else -> {
            }
        }
        tv_pay_fail.visibility = View.VISIBLE
    }
}
