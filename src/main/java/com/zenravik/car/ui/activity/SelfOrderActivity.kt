/*
 * Shows the self-service order screen for one machine and turns the user's choice into an order.
 * The screen is built from a JSON scan result passed in the intent, and it shows either one price
 * with the user's balance or a list of combos. A combo chosen by the start button or by a bus
 * event is stored in combo, and submitOrder either shows the low-balance dialog or asks the
 * presenter to pay. Bus events and presenter callbacks then finish by opening SelfWashActivity
 * with the order as JSON.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.Combo
import com.zenravik.car.bean.response.MachineInfo
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.Scan
import com.zenravik.car.bean.response.SiteInfo
import com.zenravik.car.bean.response.UserLoopBean
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.SelfOrderPresenter
import com.zenravik.car.setting.AppSetting
import com.zenravik.car.ui.adpter.SelfOrderAdapter
import com.zenravik.car.ui.dialog.ErrorDialog
import com.zenravik.car.ui.dialog.PayComboDialog
import com.zenravik.car.ui.dialog.PoorDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.dismissWaitDialog
import com.zenravik.car.util.formatAmountCents
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.setTextFromRes
import com.zenravik.car.util.showWaitDialog
import com.zenravik.car.util.startActivityWithData

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class SelfOrderActivity : BaseActivity(), IBaseView {

    /**
     * Set when the first combo of type 1 or 4 found in scan.list has type 4; it selects the
     * single-price layout with a free label and no price.
     */
    private var isVip = false
    @Inject
    lateinit var washSelfPresenter: SelfOrderPresenter
    private var mAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Cleared when the first decisive combo has type 1, which switches to the list layout; it also
     * gates the balance refresh on event 1000.
     */
    private var showBalance = true
    private lateinit var scan: Scan
    /**
     * Written by the start button or by handlePayEvent before submitOrder reads it; an event 1030
     * arriving before either has set it would throw, because it is lateinit.
     */
    private lateinit var combo: Combo
    private lateinit var machine: MachineInfo
    private lateinit var orderInfo: Order

    override fun init() {
        injectActivity(this)
        setContentView(R.layout.fragment_begin_wash)
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = getString(R.string.self_title)
        initLayout()

        setStartListener()
        // Subscribed once here: the subscription lives until DESTROY, so subscribing again on
        // every resume would handle each event once per resume.
        registerEvent()
    }

    private fun setStartListener() {
        findViewById<TextView>(R.id.tv_start).setOnClickListener {
            // The start button always orders the first combo, so scan.list must not be empty, or
            // this throws IndexOutOfBoundsException.
            combo = scan.list[0]
            submitOrder()
        }
    }

    private fun initLayout() {
        // With no stored machine, a placeholder with id 0 is used, so machine.id is later sent as
        // 0.
        machine = mManager.getMachineInfo() ?: MachineInfo(0, "", SiteInfo(0, "", ""))
        scan = json.fromJson(intent.getStringExtra("item0"), Scan::class.java)
        mAdapter = SelfOrderAdapter(scan.list)
        // Only the first combo of type 1 or 4 counts. For types [2, 4, 1], isVip becomes true and
        // showBalance stays true. For [1, 4], showBalance becomes false and the list layout is
        // shown.
        for (c in scan.list) {
            if (c.type == 1) {
                showBalance = false
                break
            } else if (c.type == 4) {
                isVip = true
                break
            }
        }

        if (showBalance || isVip) {
            val rlTime: RelativeLayout = findViewById(R.id.rl_time)
            rlTime.visibility = View.VISIBLE
            val tvMachine: TextView = findViewById(R.id.tv_machine)
            tvMachine.text = machine.name
            val tvBalance: TextView = findViewById(R.id.tv_balance)
            tvBalance.text =
                resources.getString(R.string.balance) + formatAmountCents(mManager.userInfo.balance) +
                        resources.getString(R.string.dw)
            if (isVip) {
                val tvPrize: TextView = findViewById(R.id.tv_prize)
                tvPrize.text = ""
                tvPrize.visibility = View.INVISIBLE
                val tvLoading: TextView = findViewById(R.id.tv_loading)
                tvLoading.text = "免费"
                tvLoading.visibility = View.VISIBLE
            } else {
                // Without VIP, the price shown is that of the first combo. A price of 0 shows the
                // placeholder string and hides the unit label.
                val price = scan.list[0].price
                if (price == 0) {
                    val tvPrize: TextView = findViewById(R.id.tv_prize)
                    tvPrize.setTextFromRes(R.string.place_holder)
                    val tvLoading: TextView = findViewById(R.id.tv_loading)
                    tvLoading.visibility = View.GONE
                } else {
                    val tvPrize: TextView = findViewById(R.id.tv_prize)
                    tvPrize.text = formatAmountCents(price)
                    val tvLoading: TextView = findViewById(R.id.tv_loading)
                    tvLoading.visibility = View.VISIBLE
                    tvLoading.setTextFromRes(R.string.time_dw)
                }
            }
            // Loads the VIP level icon with the application context rather than the activity
            // context.
            GlideApp.with(App.instance).load(mManager.userInfo.vipInfo.vipIconUrl)
                .into(findViewById<ImageView>(R.id.iv_vip_level))
        } else {
            val llMix: LinearLayout = findViewById(R.id.rl_mix)
            llMix.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_recharge_list)?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.rv_recharge_list)?.adapter = mAdapter
        }
        // The back icon closes the screen in both layouts.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    fun handlePayEvent(rxEvent: RxEvent) {
        if (isFinishing) return
        // The event data must be a Combo, or this cast throws. A type 1 combo goes through the pay
        // dialog for the user's site, and every other type is submitted at once.
        combo = rxEvent.data as Combo
        if (combo.type == 1) {
            PayComboDialog.showSelfPay(this, combo, AppSetting.userSite.toString(), machine.id)
        } else {
            submitOrder()
        }
    }

    private fun submitOrder() {
        // The low-balance dialog appears only when the balance is short and the user is not VIP.
        // Otherwise the presenter pays, and the result comes back through selfOrder or
        // selfOrderFail.
        if (mManager.isBalanceInsufficient() && mManager.isVip() == false) {
            PoorDialog(this).show()
        } else {
            washSelfPresenter.selfOrderPay(combo, machine.id)
        }
    }

    override fun selfOrder(order: Order) {
        openWashPage(order)
    }

    private fun openWashPage(order: Order) {
        // The order is passed to the next screen as JSON. Finishing this screen keeps it from
        // staying on the back stack.
        startActivityWithData(SelfWashActivity::class.java, json.toJson(order))
        finish()
    }

    override fun selfOrderFail() {
        ToastUtils.instance.showToast("订单出错")
    }

    // The order's start errors (machine stopped, in use, closed, not a member), shown as on the main screen.
    override fun startErrorUsed(type: Int, vararg data: Any) {
        val dialog = ErrorDialog(this)
        // Expects at least one extra argument, and the first one must be a String.
        dialog.setDesc(type, data[0] as String)
        dialog.show()
    }

    @SuppressLint("CheckResult")
    private fun registerEvent() {

        // The subscription is tied to DESTROY and delivers events on the main thread, so the
        // handlers below can touch views.
        RxBus.instance.observeEvent(RxEvent::class.java).compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rxEvent ->
                // 处理接收到的事件
                when (rxEvent.code) {
                    1011 -> {
                        handlePayEvent(rxEvent)
                    }
                    1030 -> {
                        submitOrder()
                    }
                    1006 -> {
                        // Ends the wait dialog that a non-zero payType on event 1008 opened. The
                        // wash page opens only for loopType 2 and once an order has been stored,
                        // and 1039 is posted in every case.
                        dismissWaitDialog()
                        val bean = rxEvent.data as UserLoopBean
                        // orderInfo is lateinit and only a 1008 event sets it, so it is checked
                        // for initialisation before it is read.
                        if (bean.loopType == 2 && ::orderInfo.isInitialized) {
                            openWashPage(orderInfo)
                        }
                        RxBus.instance.post(RxEvent(1039))
                    }
                    1000 -> {
                        // The new balance is saved to the stored user info before the label is
                        // rebuilt from it, so both stay in step.
                        if (showBalance) {
                            val bean = rxEvent.data as UserLoopBean
                            val info = mManager.userInfo
                            info.balance = bean.currentBalance
                            mManager.saveUserInfo(info)
                            val tvBalance: TextView = findViewById(R.id.tv_balance)
                            tvBalance.text =
                                resources.getString(R.string.balance) + formatAmountCents(mManager.userInfo.balance) +
                                        resources.getString(R.string.dw)
                        }
                    }
                    1008 -> {
                        orderInfo = rxEvent.data as Order
                        if (orderInfo != null) {
                            // A payType of 0 opens the wash page at once. Any other value waits
                            // for a 1006 event to open it.
                            if (orderInfo.payType == 0) {
                                openWashPage(orderInfo)
                            } else {
                                showWaitDialog("支付中...")
                            }
                        }
                    }
                }
            }, { t ->
                // 错误处理
                t.printStackTrace()
            })

    }
}
