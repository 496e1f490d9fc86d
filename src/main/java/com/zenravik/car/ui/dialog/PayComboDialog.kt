/*
 * Shows a bottom payment sheet for six order kinds (SELF, AGENT, BUY, CARD_BUY, RE_NEWEL,
 * VIP_RE_NEWEL), paid by balance, WeChat Pay or Alipay. A companion show function stores the
 * order's inputs and calls show(); onCreate then prices the order, picks a default pay type and
 * wires the buttons, and OK asks RechargePresenter to create the order. The presenter answers
 * through the IBaseView callbacks. A balance order is posted on RxBus at once, while a WeChat or
 * Alipay order is kept in order and handed to that SDK. The third-party result, from RxBus codes
 * or the Alipay result map, then posts the order or cancels it, and dismissing the dialog drops
 * the RxEvent subscription.
 */
package com.zenravik.car.ui.dialog

import android.annotation.SuppressLint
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
import com.tencent.mm.opensdk.modelpay.PayReq
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.request.VoucherParam
import com.zenravik.car.bean.response.Combo
import com.zenravik.car.bean.response.Commodity
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.Pay
import com.zenravik.car.bean.response.PayResult
import com.zenravik.car.bean.response.VipRenewalCard
import com.zenravik.car.bean.response.Voucher
import com.zenravik.car.event.RxEvent
import com.zenravik.car.manager.DataManager
import com.zenravik.car.presenter.RechargePresenter
import com.zenravik.car.ui.activity.VoucherActivity
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.DateUtil
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.Utils
import com.zenravik.car.util.formatAmountCents
import com.zenravik.car.util.injectDialog

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Create it only through a companion show function: the lateinit inputs read in onCreate and
 * moneySetting are set there, and each order type sets only the subset it reads.
 */
class PayComboDialog(activity: Activity) : Dialog(activity, R.style.Dialog_Fullscreen), IBaseView {

    /**
     * All four order-request failures only show the failure text for the current payType; the
     * dialog stays open so the user can retry.
     */
    override fun orderAgentFail() = showFail()

    override fun selfOrderFail() = showFail()

    override fun vipBuyFail() = showFail()

    override fun cardBuyFail() = showFail()

    /**
     * Answers an AGENT order request. changeBg(sentPayType) first restores the pay type the
     * request went out with, since the user may have tapped another method while it was in flight.
     * A balance order (0) is already settled, so it is posted with code 1009 and the dialog
     * closes; for 11 or 21 the SDK is launched and the order kept for threePaySuc or threePayFail.
     */
    override fun orderAgent(bean: Order) {
        changeBg(sentPayType)
        when (payType) {
            0 -> {
                bean.payType = payType
                RxBus.post(RxEvent(1009, bean))
                dismiss()
            }
            11 -> {
                bean.payType = payType
                wxPay(bean.payment)
                order = bean
            }
            21 -> {
                bean.payType = payType
                aliPay(bean.payment)
                order = bean
            }

            else -> showFail()
        }
    }

    /**
     * Same flow as orderAgent for SELF orders, posting code 1008 on a balance payment.
     */
    override fun selfOrder(bean: Order) {
        changeBg(sentPayType)
        when (payType) {
            0 -> {
                bean.payType = payType
                RxBus.post(RxEvent(1008, bean))
                dismiss()
            }
            11 -> {
                bean.payType = payType
                wxPay(bean.payment)
                order = bean
            }
            21 -> {
                bean.payType = payType
                aliPay(bean.payment)
                order = bean
            }

            else -> showFail()
        }
    }

    /**
     * Same flow as orderAgent for BUY orders, posting code 1017 on a balance payment.
     */
    override fun vipBuy(bean: Order) {
        changeBg(sentPayType)
        when (payType) {
            0 -> {
                bean.payType = payType
                RxBus.post(RxEvent(1017, bean))
                dismiss()
            }
            11 -> {
                bean.payType = payType
                wxPay(bean.payment)
                order = bean
            }
            21 -> {
                bean.payType = payType
                aliPay(bean.payment)
                order = bean
            }

            else -> showFail()
        }
    }

    /**
     * Same flow for the card order types, posting code 1048 on a balance payment.
     */
    override fun cardBuy(bean: Order) {
        changeBg(sentPayType)
        when (payType) {
            0 -> {
                bean.payType = payType
                RxBus.post(RxEvent(1048, bean))
                dismiss()
            }
            11 -> {
                bean.payType = payType
                wxPay(bean.payment)
                order = bean
            }
            21 -> {
                bean.payType = payType
                aliPay(bean.payment)
                order = bean
            }

            else -> showFail()
        }
    }

    /**
     * Answer to requestVoucherList, which is sent only for SELF and AGENT orders.
     */
    override fun voucher(cashCouponList: List<Voucher>) {
        choiceBestType(cashCouponList)
    }

    /**
     * With no vouchers, picks balance or WeChat from the combo price; moneySetting(0) then prices
     * the order without discount and may replace that choice.
     */
    override fun voucherFail() {
        selectLocal()
        moneySetting(0)
    }


    /**
     * These three fields are filled by injectDialog(this) in init, so they are ready before
     * onCreate uses them.
     */
    @Inject
    lateinit var mManager: DataManager

    @Inject
    lateinit var presenter: RechargePresenter

    @Inject
    lateinit var json: Gson

    private lateinit var renewalCard: VipRenewalCard

    /**
     * Assigned in registerEvent's onSubscribe and disposed when the dialog is dismissed.
     */
    private lateinit var eventSubscription: Disposable

    /**
     * Card id sent with cardPay; set by showCardPay and showReNewelPay, and for VIP_RE_NEWEL
     * copied from vip.cardId when OK is tapped.
     */
    private lateinit var cardId: String

    private var machineId = 0

    private lateinit var phone: String

    private lateinit var mSiteId: String

    // 0: balance, 11: WeChat Pay, 21: Alipay
    private var payType = 0
    // The payType the last order went out with; its answer is paid that way.
    private var sentPayType = 0

    private lateinit var combo: Combo

    /**
     * Order awaiting a WeChat or Alipay result. While it is null, threePaySuc only dismisses and
     * threePayFail cancels nothing.
     */
    private var order: Order? = null

    private var mActivity: Activity? = null

    private lateinit var mCars: String

    private lateinit var vip: Commodity

    /**
     * One of the companion constants; every check against BUY uses it to tell SELF and AGENT from
     * the other four types.
     */
    private var orderType: Int = 0

    /**
     * Runs before onCreate, so injection is done before presenter or mManager is used.
     */
    init {
        injectDialog(this)
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.normal)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mActivity = activity

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_combo)

        // Stretches the root to the full screen width so the bottom sheet spans it.
        val params = findViewById<RelativeLayout>(R.id.rl_root).layoutParams
        params.width = AppUtils.screenWidth
        findViewById<RelativeLayout>(R.id.rl_root).layoutParams = params
        changeBg(payType)
        findViewById<ImageView>(R.id.iv_cancel_pay).setOnClickListener {
            dismiss()
        }

        // Records the pay type sent, so the presenter callback pays the same way even if payType
        // changes meanwhile.
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            sentPayType = payType
            when (orderType) {
                // A null voucher id is sent as an empty string.
                SELF -> presenter.selfPay(combo, machineId, payType, mVoucherId ?: "")
                AGENT -> presenter.agentPay(
                    mSiteId.toInt(),
                    combo.id,
                    mVoucherId ?: "",
                    payType,
                    mCars,
                    phone
                )
                BUY -> presenter.vipPay(payType, vip.id)
                CARD_BUY, RE_NEWEL -> presenter.cardPay(payType, cardId)
                VIP_RE_NEWEL -> {
                    cardId = vip.cardId
                    presenter.cardPay(payType, cardId)
                }
            }
        }

        findViewById<LinearLayout>(R.id.ll_balance).setOnClickListener {
            payType = 0
            changeBg(payType)
        }

        findViewById<TextView>(R.id.tv_wx).setOnClickListener {
            // Without WeChat installed, payType is left unchanged and changeBg just reapplies it.
            if (AppUtils.isWeChatInstalled)
                payType = 11
            else
                ToastUtils.showToast(context.getString(R.string.please_inatall_wx))

            changeBg(payType)
        }

        findViewById<TextView>(R.id.tv_zfb).setOnClickListener {
            payType = 21
            changeBg(payType)
        }

        // Opens the voucher chooser for this site, combo and machine; it reads mSiteId and combo,
        // which only the SELF and AGENT show functions set.
        findViewById<RelativeLayout>(R.id.rl_change).setOnClickListener {
            val intent = Intent(mActivity, VoucherActivity::class.java)
            val bundle = Bundle()
            val param = VoucherParam()
            param.site_id = mSiteId.toInt()
            param.combo_id = combo.id
            param.machine_id = machineId
            bundle.putParcelable("extra_param", param)
            intent.putExtras(bundle)

            mActivity?.startActivity(intent)
        }

        // A Voucher posted on RxBus replaces the shown voucher, its code and the price.
        RxBus.observeEvent(Voucher::class.java).subscribe {
            calculatePrice(it)
        }

        val balance = mManager.userInfo.balance
        findViewById<TextView>(R.id.tv_balance).text =
            String.format("%s%s", context.getString(R.string.rmb_), balance.formatAmountCents())
        // Only SELF and AGENT orders set combo and mSiteId, so the voucher request is limited to
        // them.
        if (orderType < BUY)
            getVoucherSuited()
        registerEvent()
        moneySetting(0)

        setOnDismissListener {
            eventSubscription.dispose()
        }
    }

    @SuppressLint("CheckResult")
    private fun registerEvent() {
        // onSubscribe runs during subscribe(), so `eventSubscription` is set before any dismiss can dispose
        // it. Codes 1003 and 1022 are treated as third-party success and failure.
        RxBus.observeEvent(RxEvent::class.java).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                eventSubscription = d
            }

            override fun onNext(t: Any) {
                // Events with any other code are ignored.
                when ((t as RxEvent).code) {
                    1003 -> threePaySuc()
                    1022 -> threePayFail()
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Stores the pay type in the field as well as marking its row selected; a value other than 0,
     * 11 or 21 is stored but changes no view.
     */
    private fun changeBg(payType: Int) {
        this.payType = payType
        when (payType) {
            0 -> {
                findViewById<TextView>(R.id.tv_balance).isSelected = true
                findViewById<LinearLayout>(R.id.ll_balance).isSelected = true
                findViewById<TextView>(R.id.tv_dw).isSelected = true
                findViewById<TextView>(R.id.tv_wx).isSelected = false
                findViewById<TextView>(R.id.tv_zfb).isSelected = false

            }

            11 -> {
                findViewById<TextView>(R.id.tv_balance).isSelected = false
                findViewById<LinearLayout>(R.id.ll_balance).isSelected = false
                findViewById<TextView>(R.id.tv_dw).isSelected = false
                findViewById<TextView>(R.id.tv_wx).isSelected = true
                findViewById<TextView>(R.id.tv_zfb).isSelected = false
            }

            21 -> {
                findViewById<TextView>(R.id.tv_balance).isSelected = false
                findViewById<LinearLayout>(R.id.ll_balance).isSelected = false
                findViewById<TextView>(R.id.tv_dw).isSelected = false
                findViewById<TextView>(R.id.tv_wx).isSelected = false
                findViewById<TextView>(R.id.tv_zfb).isSelected = true
            }
        }
    }


    /**
     * Parses the server's payment JSON into Pay and sends a PayReq through the WeChat API. Nothing
     * comes back here, so the outcome arrives as the RxEvent codes handled in registerEvent.
     */
    private fun wxPay(payment: String) {
        val pay = json.fromJson(payment, Pay::class.java)
        val req = PayReq()
        req.appId = Utils.APP_ID
        req.partnerId = pay.partnerid
        req.prepayId = pay.prepayid
        // Fixed package value the WeChat Pay SDK expects for app payments.
        req.packageValue = "Sign=WXPay"
        req.nonceStr = pay.nonceStr
        req.timeStamp = pay.timeStamp
        req.sign = pay.paySign
        App.wxApi.sendReq(req)
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread and its
     * result map is handled on the main thread.
     */
    private fun aliPay(info: String) {
        Observable.create<Map<String, String>> {
            val alipay = PayTask(mActivity)
            val result = alipay.payV2(info, true)
            it.onNext(result)
        }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { result: Map<String, String> ->
                    val payResult = PayResult(result)
                    val resultStatus = payResult.resultStatus
                    // Only status 9000 is treated as success; every other status goes to
                    // threePayFail.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        threePaySuc()
                    } else {
                        threePayFail()
                    }
                }
    }

    /**
     * Posts the pending order with the same code that the balance branch of the matching callback
     * uses, so listeners get one event whatever the payment method, then closes.
     */
    fun threePaySuc() {
        order?.run {
            when (this@PayComboDialog.orderType) {
                SELF -> RxBus.post(RxEvent(1008, this))
                AGENT -> RxBus.post(RxEvent(1009, this))
                BUY -> RxBus.post(RxEvent(1017, this))
                CARD_BUY, RE_NEWEL, VIP_RE_NEWEL -> RxBus.post(RxEvent(1048, this))
            }
        }
        dismiss()
    }

    /**
     * Shows the failure text and asks the server to cancel the pending order, sending a null
     * orderId as an empty string. The dialog stays open.
     */
    fun threePayFail() {
        showFail()
        order?.run {
            presenter.cancelOrder(orderId ?: "")
        }
    }

    /**
     * Any other payType keeps the earlier text and only makes the view visible.
     */
    private fun showFail() {
        when (payType) {
            0 -> findViewById<TextView>(R.id.tv_pay_fail).text = "余额支付失败"
            11 -> findViewById<TextView>(R.id.tv_pay_fail).text = "微信支付失败"
            21 -> findViewById<TextView>(R.id.tv_pay_fail).text = "支付宝支付失败"
        }
        findViewById<TextView>(R.id.tv_pay_fail).visibility = View.VISIBLE
    }

    /**
     * The answer arrives through voucher or voucherFail.
     */
    private fun getVoucherSuited() {
        presenter.requestVoucherList(mSiteId, combo.id, machineId)
    }

    /**
     * Code of the applied voucher, sent with SELF and AGENT payments; empty while none is applied.
     */
    private var mVoucherId: String? = ""

    /**
     * A free combo (price 0) gets no voucher; otherwise DateUtil.selectBestVoucher picks one for
     * the price and calculatePrice applies it.
     */
    private fun choiceBestType(list: List<Voucher>?) {
        if (list.isNullOrEmpty() || combo.price == 0) {
            selectLocal()
            moneySetting(0)

        } else {
            val best = DateUtil.selectBestVoucher(list, combo.price)
            calculatePrice(best)
        }
    }

    /**
     * Enlarges the bottom panel to 338dp and shows the voucher row before repricing.
     */
    private fun calculatePrice(voucher: Voucher) {
        changePayHeight(338)
        findViewById<RelativeLayout>(R.id.rl_change).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_voucher_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_voucher_name).text = voucher.title
        mVoucherId = voucher.code
        moneySetting(voucher.money)
    }

    /**
     * Takes the height in dp and converts it to pixels.
     */
    private fun changePayHeight(height: Int) {
        val relativeParams = findViewById<RelativeLayout>(R.id.rl_bottom).layoutParams
        relativeParams.height = AppUtils.dpToPx(height).toInt()
        findViewById<RelativeLayout>(R.id.rl_bottom).layoutParams = relativeParams
    }

    /**
     * Recomputes the amounts in cents from the order type's price, the voucher discount and the
     * balance, then sets pay type, enabled rows, texts and panel height. SELF and AGENT pay fully
     * by balance or fully by a third party; the other types spend the balance first and pay the
     * rest by a third party.
     */
    private fun moneySetting(discount: Int) {
        val balance = mManager.userInfo.balance
        val price = when (orderType) {
            // A nonzero first-purchase price takes priority over the normal price.
            BUY, CARD_BUY -> vip.run { if (firstBuyPrice != 0) firstBuyPrice else price }
            VIP_RE_NEWEL -> {
                vip.cardPrice
            }
            RE_NEWEL -> {
                renewalCard.cardPrice
            }
            else -> combo.price
        }


        // Example SELF with price 3000, discount 500 and balance 2000: 2500 > 2000, so the balance
        // row is disabled, a third party is chosen and 2500 is shown. With balance 3000 the
        // balance is chosen instead and 2500 is still shown.
        var wxAliMoney = price - discount
        if (wxAliMoney <= balance) {
            // The balance covers the whole price, so the pay-type rows hide and nothing is left to
            // pay.
            if (orderType >= BUY) {
                changePayHeight(218)
                findViewById<LinearLayout>(R.id.ll_pay_type).visibility = View.GONE
                wxAliMoney = 0
            } else {
                findViewById<LinearLayout>(R.id.ll_pay_type).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_dw).isEnabled = true
                findViewById<LinearLayout>(R.id.ll_balance).isEnabled = true
                findViewById<TextView>(R.id.tv_balance).isEnabled = true
                payType = 0
                changeBg(payType)
            }

        } else {
            findViewById<LinearLayout>(R.id.ll_pay_type).visibility = View.VISIBLE
            // Example BUY with price 3000 and balance 2000: the balance is deducted, 1000 remains
            // for WeChat or Alipay, and the balance row hides.
            if (orderType >= BUY) {
                wxAliMoney -= balance
                findViewById<LinearLayout>(R.id.ll_balance).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_dw).isEnabled = false
                findViewById<LinearLayout>(R.id.ll_balance).isEnabled = false
                findViewById<TextView>(R.id.tv_balance).isEnabled = false
            }
            // Defaults to WeChat when it is installed, otherwise Alipay.
            payType = if (AppUtils.isWeChatInstalled) {
                11
            } else {
                21
            }
            changeBg(payType)
        }


        var payMoney = wxAliMoney
        // the shown discount is capped at the full price when nothing is left to pay
        var shownDiscount = discount
        // A discount at or above the price leaves nothing to pay: price 1000 with discount 1500
        // shows 0 to pay and a discount of 1000, and both third-party rows are disabled.
        if (wxAliMoney <= 0) {
            findViewById<TextView>(R.id.tv_zfb).isEnabled = false
            findViewById<TextView>(R.id.tv_wx).isEnabled = false
            payMoney = 0
            shownDiscount = price
        } else {
            findViewById<TextView>(R.id.tv_zfb).isEnabled = true
            findViewById<TextView>(R.id.tv_wx).isEnabled = true
        }

        findViewById<TextView>(R.id.tv_pay).text =
            context.getString(R.string.dai_pay) + payMoney.formatAmountCents() + context.getString(
                R.string.dw
            )
        findViewById<TextView>(R.id.tv_pay_tip).text =
            if (orderType >= BUY)
                "总费用${price.formatAmountCents()}${context.getString(R.string.dw)}"
            else
                "${context.getString(R.string.order_money)} ${price.formatAmountCents()}${context.getString(
                    R.string.dw
                )}"

        // For types from BUY up this row shows the balance used, and the panel height depends on
        // whether pay rows are shown and whether the balance is 0; for SELF and AGENT it shows the
        // voucher discount.
        findViewById<TextView>(R.id.tv_voucher_tip).text = (
                if (orderType >= BUY) {
                    if (findViewById<LinearLayout>(R.id.ll_pay_type).visibility == View.VISIBLE) {
                        if (balance == 0) {
                            findViewById<TextView>(R.id.tv_voucher_tip).visibility = View.GONE
                            changePayHeight(278)
                        } else {
                            findViewById<TextView>(R.id.tv_voucher_tip).visibility = View.VISIBLE
                            changePayHeight(300)
                        }
                    } else {
                        if (balance == 0) {
                            findViewById<TextView>(R.id.tv_voucher_tip).visibility = View.GONE
                            changePayHeight(218)
                        } else {
                            findViewById<TextView>(R.id.tv_voucher_tip).visibility = View.VISIBLE
                            changePayHeight(248)
                        }
                    }

                    // When the balance covers everything, the deduction shown is the price rather
                    // than the whole balance.
                    if (payMoney > 0)
                        "余额抵扣${balance.formatAmountCents()}${context.getString(R.string.dw)}"
                    else
                        "余额抵扣${price.formatAmountCents()}${context.getString(R.string.dw)}"
                } else {
                    context.getString(R.string.dai_discount) +
                            " ${shownDiscount.formatAmountCents()}${context.getString(R.string.dw)}"
                }
                )

        // A SELF or AGENT order left with nothing to pay relabels the OK button.
        if (payMoney <= 0 && orderType < BUY)
            findViewById<TextView>(R.id.tv_ok).text = context.getString(R.string.pay_next)


    }

    /**
     * The balance must exceed the price strictly, so a balance equal to combo.price picks WeChat.
     * It reads combo, which only SELF and AGENT orders set.
     */
    private fun selectLocal() {
        val balance = mManager.userInfo.balance
        if (balance > combo.price) {
            findViewById<TextView>(R.id.tv_balance).isEnabled = true
            payType = 0
        } else {
            findViewById<TextView>(R.id.tv_balance).isEnabled = false
            payType = 11
        }
        changeBg(payType)
    }

    /**
     * Order type codes: SELF and AGENT lie below BUY and the other four at or above it, which
     * every check against BUY relies on.
     */
    companion object {
        private const val AGENT = 1
        private const val SELF = 0
        private const val VIP_RE_NEWEL = 5
        private const val RE_NEWEL = 4
        private const val CARD_BUY = 3
        private const val BUY = 2

        /**
         * Each show function casts its varargs by position, so a wrong order or type throws
         * ClassCastException. The fields are set before show(), because show() runs onCreate,
         * which reads them. AGENT expects combo, site id, cars and phone.
         */
        fun showAgentPay(activity: Activity, vararg param: Any): Dialog {
            val dialog = PayComboDialog(activity)
            dialog.combo = param[0] as Combo
            dialog.mSiteId = param[1] as String
            dialog.mCars = param[2] as String
            dialog.phone = param[3] as String
            dialog.orderType = AGENT
            dialog.show()
            return dialog
        }

        /**
         * SELF expects combo, site id and an Int machine id.
         */
        fun showSelfPay(activity: Activity, vararg param: Any): Dialog {
            val dialog = PayComboDialog(activity)
            dialog.combo = param[0] as Combo
            dialog.mSiteId = param[1] as String
            dialog.machineId = param[2] as Int
            dialog.orderType = SELF
            dialog.show()
            return dialog
        }

        /**
         * BUY expects a Commodity, which supplies the price and the id sent with vipPay.
         */
        fun showVipPay(activity: Activity, vararg param: Any): Dialog {
            val dialog = PayComboDialog(activity)
            dialog.vip = param[0] as Commodity
            dialog.orderType = BUY
            dialog.show()
            return dialog
        }


        /**
         * VIP_RE_NEWEL expects a Commodity; its cardPrice sets the amount and its cardId is read
         * when OK is tapped.
         */
        fun showVipRenewalPay(activity: Activity, vararg param: Any): Dialog {
            val dialog = PayComboDialog(activity)
            dialog.vip = param[0] as Commodity
            dialog.orderType = VIP_RE_NEWEL
            dialog.show()
            return dialog
        }

        /**
         * CARD_BUY expects the card id first, then the Commodity that supplies the price.
         */
        fun showCardPay(activity: Activity, vararg param: Any): Dialog {
            val dialog = PayComboDialog(activity)
            dialog.cardId = param[0] as String
            dialog.vip = param[1] as Commodity
            dialog.orderType = CARD_BUY
            dialog.show()
            return dialog
        }

        /**
         * RE_NEWEL expects a VipRenewalCard, whose cardId is sent with cardPay and whose cardPrice
         * sets the amount.
         */
        fun showReNewelPay(activity: Activity, vararg param: Any): Dialog {
            val dialog = PayComboDialog(activity)
            dialog.renewalCard = param[0] as VipRenewalCard
            dialog.cardId = dialog.renewalCard.cardId
            dialog.orderType = RE_NEWEL
            dialog.show()
            return dialog
        }
    }
}
