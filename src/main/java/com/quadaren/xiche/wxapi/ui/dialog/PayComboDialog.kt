/*
 * Presents a bottom-anchored, screen-wide payment sheet for a wash combo. The companion show()
 * fills the bean, site, machine, plate and voucher fields. Then onCreate wires the buttons,
 * subscribes to RxBus and asks RechargeComboPresenter for suitable vouchers, and that reply sets
 * the price and a default pay type. Confirming creates an agent or self order through the
 * presenter. Its success callback either posts the order at once for balance payment or starts the
 * WeChat or Alipay SDK and keeps the order pending until a success signal reposts it and closes
 * the dialog.
 */
package com.quadaren.xiche.wxapi.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.bean.request.MachineInfo
import com.quadaren.xiche.wxapi.bean.request.VoucherSuitedParam
import com.quadaren.xiche.wxapi.bean.response.AssitOrderBean
import com.quadaren.xiche.wxapi.bean.response.CashCouponBean
import com.quadaren.xiche.wxapi.bean.response.ComboBean
import com.zenravik.car.bean.response.PayResult
import com.quadaren.xiche.wxapi.bean.response.PaymentBean
import com.quadaren.xiche.wxapi.bean.response.SelfOrderBean
import com.quadaren.xiche.wxapi.bean.response.SiteBean
import com.zenravik.car.bean.response.AgencySiteInfo
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.presenter.RechargeComboPresenter
import com.quadaren.xiche.wxapi.ui.fragment.mine.CashCouponListActivity
import com.quadaren.xiche.wxapi.ui.iview.IBeginWashView
import com.quadaren.xiche.wxapi.util.AmountUtils
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EventUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Properties

/**
 * Implements IBeginWashView so RechargeComboPresenter can report order and voucher results back to
 * this dialog.
 */
class PayComboDialog(activity: Activity) : Dialog(activity, R.style.Dialog_Fullscreen), IBeginWashView {

    /**
     * Set only by show(), and parsed with toInt() when an agent order is placed.
     */
    private lateinit var mSiteId: String
    private lateinit var event: Disposable
    private lateinit var couponEvent: Disposable
    private var mActivity: Activity? = null
    private lateinit var bean: ComboBean
    /**
     * Machine number from show(). The value -1 sends confirmation down the agent-order path
     * instead of the self-order path, and the number is also passed to the voucher lookup and the
     * coupon list.
     */
    private var mMachine: Int = 0
    /**
     * 0 until an order is created, then 1 for a self order or 2 for an agent order. The
     * payment-success handlers use it to pick which pending order to repost.
     */
    private var orderTpye = 0
    /**
     * Chosen payment method: 0 for the balance row, 11 for WeChat, 21 for Alipay, matching the
     * branches in the order-success callbacks and in showFail.
     */
    private var payType = 0
    /**
     * Orders kept while an external WeChat or Alipay payment is in progress, so the success
     * handlers can forward them afterwards.
     */
    private var pendingSelfOrder: SelfOrderBean? = null
    private var pendingAssitOrder: AssitOrderBean? = null
    private lateinit var mPlateNumber: String
    /**
     * Code of the applied voucher. It starts as the value from show() and is replaced whenever
     * calculatePrice applies a coupon.
     */
    private lateinit var mVoucherId: String

    private lateinit var presenter: RechargeComboPresenter
    /**
     * Amount left to pay after the voucher. calculatePrice never sets it below 0, and it feeds the
     * displayed total and the analytics event.
     */
    private var mRealPay: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_combo)
        val layout = findViewById<RelativeLayout>(R.id.rl_dialog_root)
        val params = layout.layoutParams
        // Stretches the root layout to the full screen width, which pairs with the bottom gravity
        // set in init.
        params.width = AppUtils.getScreenWidth()
        findViewById<RelativeLayout>(R.id.rl_dialog_root).layoutParams = params

        presenter = RechargeComboPresenter(this)

        findViewById<ImageView>(R.id.iv_cancel_pay).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            // Event 1022 is posted before either order request, whichever branch runs.
            RxBus.post(RxEvent(1022))
            if (mMachine == -1) {
                // mSiteId must parse as an Int, otherwise toInt() throws NumberFormatException and
                // no order is requested.
                presenter.fetchOrderAgent(mSiteId.toInt(), bean.id, mVoucherId, payType, mPlateNumber)


            } else {
                // Analytics are sent for the self-order path only, and each value is turned into a
                // String because Properties holds strings.
                val properties = Properties()
                properties.setProperty("comboID", bean.id.toString() + "")
                properties.setProperty("machineID", mMachine.toString() + "")
                properties.setProperty("siteID", mSiteId.toString() + "")
                properties.setProperty("amount", mRealPay.toString() + "")
                EventUtils.trackEvent("ComboOrder", properties)

                // The reply arrives in fetchSelfOrderAgentSuccess, which reads payType as it
                // stands at that moment, not as it was when the button was tapped.
                presenter.rechargeForComboWashSelfOrderAgent(bean, mMachine, payType, mVoucherId)
            }
        }

        // Each pay row sets the visual selection and payType together. A row disabled by
        // calculatePrice or selectLocal does not fire its click listener, so its payType cannot be
        // picked.
        findViewById<LinearLayout>(R.id.ll_yue).setOnClickListener {
            changeBg(0)
            payType = 0
        }

        findViewById<TextView>(R.id.tv_weixin).setOnClickListener {
            changeBg(1)
            payType = 11
        }

        findViewById<TextView>(R.id.tv_zhifubao).setOnClickListener {
            changeBg(2)
            payType = 21
        }

        findViewById<TextView>(R.id.tv_change_coupon).setOnClickListener {
            // Passes the combo id and machine in a VoucherSuitedParam under extra_param. mActivity
            // is the Activity given to the constructor.
            val intent = Intent(mActivity, CashCouponListActivity::class.java)
            val bundle = Bundle()
            val param = VoucherSuitedParam()
            param.combo_id = bean.id
            param.machine_id = mMachine
            bundle.putParcelable("extra_param", param)
            intent.putExtras(bundle)
            mActivity?.startActivity(intent)
        }


        // Any CashCouponBean posted on RxBus while the dialog is open re-prices the order,
        // replacing mVoucherId and resetting payType from the new amount.
        couponEvent = RxBus.observeEvent(CashCouponBean::class.java).subscribe { bean ->
            calculatePrice(bean)
        }

        // The balance shown is read once here, while calculatePrice and selectLocal read it again
        // when they choose the default pay type.
        val balance = UserInfoManager.getInstance().userInfo.balance
        findViewById<TextView>(R.id.tv_balance).text = String.format("%s%s", context.getString(R.string.rmb_), AmountUtils.formatAmount(balance))

        // Voucher lookup runs last, after presenter exists and the views are bound, because its
        // callbacks write to those views.
        getVoucherSuited()
        registerEvent()
    }

    override fun dismiss() {
        super.dismiss()
        // Both subscriptions are made in onCreate, so this must not run before show().
        event.dispose()
        couponEvent.dispose()
    }

    private fun registerEvent() {
        // onSubscribe stores the Disposable in event so dismiss() can dispose it. Errors and
        // completion are ignored.
        RxBus.observeEvent(RxEvent::class.java).subscribe(object : Observer<Any> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                event = d
            }

            override fun onNext(o: Any) {
                // The cast holds because observeEvent filters to RxEvent. Code 1003 gets the same
                // handling as a successful Alipay result in aliPay: a toast, a repost of the
                // pending order chosen by orderTpye, then closing.
                if ((o as RxEvent).code == 1003) {
                    ToastUtils.showToast(context.getString(R.string.pay_suc))
                    if (orderTpye != 0) {
                        if (orderTpye == 1) {
                            if (pendingSelfOrder != null) {
                                RxBus.post(RxEvent(1008, pendingSelfOrder))
                                dismiss()
                            }
                        } else if (orderTpye == 2) {
                            if (pendingAssitOrder != null) {
                                RxBus.post(RxEvent(1009, pendingAssitOrder))
                                dismiss()
                            }
                        }
                    }
                    // Closes on every 1003 event, including when no order is pending.
                    dismiss()
                }


            }

            override fun onError(e: Throwable) {

            }
        })
    }

    /**
     * 0 selects the balance row and its two texts, 1 selects WeChat and 2 selects Alipay. Each
     * branch clears the other rows, and any other value changes nothing.
     */
    private fun changeBg(i: Int) {
        when (i) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_yue).isSelected = true
                findViewById<TextView>(R.id.tv_balance).isSelected = true
                findViewById<TextView>(R.id.tv_balance_tip).isSelected = true
                findViewById<TextView>(R.id.tv_zhifubao).isSelected = false
                findViewById<TextView>(R.id.tv_weixin).isSelected = false
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_yue).isSelected = false
                findViewById<TextView>(R.id.tv_balance).isSelected = false
                findViewById<TextView>(R.id.tv_balance_tip).isSelected = false
                findViewById<TextView>(R.id.tv_zhifubao).isSelected = false
                findViewById<TextView>(R.id.tv_weixin).isSelected = true
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_yue).isSelected = false
                findViewById<TextView>(R.id.tv_balance).isSelected = false
                findViewById<TextView>(R.id.tv_balance_tip).isSelected = false
                findViewById<TextView>(R.id.tv_zhifubao).isSelected = true
                findViewById<TextView>(R.id.tv_weixin).isSelected = false
            }
        }

    }

    /**
     * 微信
     */
    private fun weixinPay(payment: String) {
        // payment is the JSON string carried by the order bean. Its fields are copied into a
        // PayReq, with packageValue fixed to the constant the WeChat SDK uses for app payments.
        val paymentBean = Gson().fromJson<PaymentBean>(payment, PaymentBean::class.java)
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = paymentBean.partnerid
        req.prepayId = paymentBean.prepayid
        req.packageValue = "Sign=WXPay"
        req.nonceStr = paymentBean.nonce_str
        req.timeStamp = paymentBean.time_stamp
        req.sign = paymentBean.pay_sign

        // Only hands the request to the WeChat app. Nothing here waits for the outcome, which
        // reaches this dialog only through the RxEvent listener.
        App.wxApi.sendReq(req)
    }


    /**
     * 阿里支付
     */
    private fun aliPay(payment: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on Schedulers.io. The result is
        // handled on the main thread, where the views and dismiss() are used.
        Observable.create<Map<String, String>> { emitter ->
            // 构造PayTask 对象
            val alipay = PayTask(mActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(payment, true)
            emitter.onNext(result)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            Consumer { result: Map<String, String> ->
                val payResult = PayResult(result)
                val resultStatus = payResult.resultStatus

                // resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showToast(context.getString(R.string.pay_suc))
                    if (orderTpye != 0) {
                        if (orderTpye == 1) {
                            if (pendingSelfOrder != null) {
                                RxBus.post(
                                    RxEvent(
                                        1008,
                                        pendingSelfOrder
                                    )
                                )
                                dismiss()
                            }
                        } else if (orderTpye == 2) {
                            if (pendingAssitOrder != null) {
                                RxBus.post(
                                    RxEvent(
                                        1009,
                                        pendingAssitOrder
                                    )
                                )
                                dismiss()
                            }
                        }
                    }
                    dismiss()
                } else {
                    // Any status other than the success code shows the failure text for the
                    // current payType.
                    showFail()
                }
            }
        )
    }

    fun codeError() {
        showFail()
    }

    /**
     * Chooses the message by payType. An unmatched payType keeps the previous text but still makes
     * the view visible.
     */
    private fun showFail() {
        when (payType) {
            0 -> findViewById<TextView>(R.id.tv_pay_fail).text = "余额支付失败"
            11 -> findViewById<TextView>(R.id.tv_pay_fail).text = "微信支付失败"
            21 -> findViewById<TextView>(R.id.tv_pay_fail).text = "支付宝支付失败"
        }
        findViewById<TextView>(R.id.tv_pay_fail).visibility = View.VISIBLE
    }

    override fun fetchOrderAgentFail() {
        showFail()
    }

    /**
     * Balance payment (0) finishes at once by posting 1009 and closing. WeChat and Alipay only
     * start the external payment and park the order in pendingAssitOrder for the success handlers.
     */
    override fun fetchOrderAgentSuccess(bean: AssitOrderBean) {
        when (payType) {
            0 -> {
                bean.payType = payType
                RxBus.post(RxEvent(1009, bean))
                dismiss()
            }
            11 -> {
                bean.payType = payType
                weixinPay(bean.payment)
                pendingAssitOrder = bean
            }
            21 -> {
                bean.payType = payType
                aliPay(bean.payment)
                pendingAssitOrder = bean
            }
            else -> {
                showFail()
            }
        }
        // Records that the pending order is an assisted order, so the payment-success handlers
        // repost 1009 with pendingAssitOrder.
        orderTpye = 2
    }

    fun fetchSiteInfoSuccess(sites: AgencySiteInfo) {

    }

    fun fetchSiteInfoFail() {
    }

    override fun showMachineInfo(data: MachineInfo) {

    }

    fun fetchUserNearSiteSuccess(sites: ArrayList<SiteBean>) {

    }

    override fun showOrderNotSent() {
    }

    /**
     * Same dispatch as fetchOrderAgentSuccess, but it posts 1008 and parks the order in
     * pendingSelfOrder.
     */
    override fun fetchSelfOrderAgentSuccess(bean: SelfOrderBean) {
        when (payType) {
            0 -> {
                bean.payType = payType
                RxBus.post(RxEvent(1008, bean))
                dismiss()
            }
            11 -> {
                bean.payType = payType
                weixinPay(bean.payment)
                pendingSelfOrder = bean
            }
            21 -> {
                bean.payType = payType
                aliPay(bean.payment)
                pendingSelfOrder = bean
            }
            else -> {
                showFail()
            }
        }
        // Records that the pending order is a self order, so the payment-success handlers repost
        // 1008 with pendingSelfOrder.
        orderTpye = 1
    }

    override fun fetchSelfOrderAgentFail() {

    }

    private fun getVoucherSuited() {
        if (presenter == null) {
            presenter = RechargeComboPresenter(this)
        }
        // The reply comes back in fetchVoucherSuitedSuccess or fetchVoucherSuitedFail, and both
        // set the price and the default pay type.
        presenter.fetchVoucherSuited(bean.id, mMachine)

    }

    /**
     * Applies the first voucher in the list, and falls back to the full price for a null or empty
     * list. For example, [A, B] applies A, while [] shows bean.price unreduced.
     */
    private fun choiceBestType(data: ArrayList<CashCouponBean>?) {
        if (data != null && data.size > 0) {
            val cashCouponBean = data[0]
            calculatePrice(cashCouponBean)
        } else {
            selectLocal()
            val price = AmountUtils.formatAmount(bean.price)
            mRealPay = bean.price
            findViewById<TextView>(R.id.iv_pay_amount).text = String.format("%s%s", context.getString(R.string.dai_pay), price)

            findViewById<TextView>(R.id.order_price_tx).text = String.format("%s%s%s", context.getString(R.string.order_money), price, context.getString(R.string.y))
        }
    }

    /**
     * needPay, the price minus the voucher money, decides both defaults. For example, price 3000,
     * money "1000" and balance 1500 give needPay 2000 > 1500, so balance is disabled, payType is
     * 11 and mRealPay is 2000. With money "4000", needPay is -1000, balance is chosen, WeChat and
     * Alipay are disabled and mRealPay is 0.
     */
    private fun calculatePrice(cashCouponBean: CashCouponBean) {
        findViewById<TextView>(R.id.voucher_price_tx).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_coupon).text = cashCouponBean.title
        mVoucherId = cashCouponBean.code//代金券id
        val myBalance = UserInfoManager.getInstance().userInfo.balance
        val payPrice = bean.price
        // money is parsed with Long.valueOf, so a non-numeric value throws NumberFormatException.
        val needPay = payPrice - java.lang.Long.valueOf(cashCouponBean.money)
        if (needPay <= myBalance) {
            findViewById<LinearLayout>(R.id.ll_yue).isEnabled = true
            changeBg(0)
            payType = 0
        } else {
            findViewById<LinearLayout>(R.id.ll_yue).isEnabled = false
            changeBg(1)
            payType = 11
        }

        // A voucher that covers the whole price leaves balance as the only enabled method, with 0
        // shown as the amount due.
        if (needPay <= 0) {
            mRealPay = 0
            findViewById<TextView>(R.id.tv_zhifubao).isEnabled = false
            findViewById<TextView>(R.id.tv_weixin).isEnabled = false
        } else {
            mRealPay = needPay
            findViewById<TextView>(R.id.tv_zhifubao).isEnabled = true
            findViewById<TextView>(R.id.tv_weixin).isEnabled = true
        }

        findViewById<TextView>(R.id.iv_pay_amount).text = String.format("%s%s%s", context.getString(R.string.dai_pay), AmountUtils.formatAmount(mRealPay), context.getString(R.string.y))
        findViewById<TextView>(R.id.order_price_tx).text = String.format("%s%s%s", context.getString(R.string.order_money), AmountUtils.formatAmount(mRealPay), context.getString(R.string.y))
        findViewById<TextView>(R.id.voucher_price_tx).text = String.format("%s%s%s", context.getString(R.string.dai_discount), AmountUtils.formatAmount(java.lang.Long.valueOf(cashCouponBean.money)), context.getString(R.string.y))
    }


    override fun fetchVoucherSuitedSuccess(cashCouponList: ArrayList<CashCouponBean>) {
        choiceBestType(cashCouponList)

    }

    /**
     * Without voucher data the full price is charged, and mVoucherId keeps whatever show() set.
     */
    override fun fetchVoucherSuitedFail() {
        selectLocal()
        mRealPay = bean.price
        findViewById<TextView>(R.id.iv_pay_amount).text = String.format("%s%s", context.getString(R.string.dai_pay), AmountUtils.formatAmount(bean.price))

        findViewById<TextView>(R.id.order_price_tx).text = String.format("%s%s%s", context.getString(R.string.order_money), AmountUtils.formatAmount(bean.price), context.getString(
            R.string.y
        ))
    }

    private fun selectLocal() {
        val myBalance = UserInfoManager.getInstance().userInfo.balance
        // The comparison is strict, so a balance equal to the price does not qualify. Balance 3000
        // and price 3000 selects WeChat (11), whereas calculatePrice accepts equality.
        if (myBalance > bean.price) {
            findViewById<LinearLayout>(R.id.ll_yue).isEnabled = true
            payType = 0
            changeBg(0)
        } else {
            findViewById<LinearLayout>(R.id.ll_yue).isEnabled = false
            changeBg(1)
            payType = 11
        }
    }


    companion object {

        /**
         * Arguments are positional: 0 the ComboBean, 1 the site id as a String, 2 the machine as
         * an Int, then the optional plate number (3) and voucher id (4), which default to "". They are
         * assigned before show() because onCreate runs inside show() and reads bean and mMachine
         * at once.
         */
        fun show(activity: Activity, vararg param: Any): Dialog {
            val dialog = PayComboDialog(activity)
            dialog.bean = param[0] as ComboBean
            dialog.mSiteId = param[1] as String
            dialog.mMachine = param[2] as Int

            dialog.mPlateNumber = if (param.size > 3) param[3] as String else ""
            dialog.mVoucherId = if (param.size > 4) param[4] as String else ""
            dialog.show()
            return dialog
        }

    }


    /**
     * Runs in the constructor, before onCreate. Bottom gravity and a transparent window background
     * make the layout sit as a sheet at the bottom of the screen, and mActivity is kept for the
     * coupon list and PayTask.
     */
    init {
        setCanceledOnTouchOutside(true)
        val xWindow = window
        xWindow?.setGravity(Gravity.BOTTOM)
        xWindow!!.setWindowAnimations(R.style.normal)
        xWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mActivity = activity


    }
}
