/*
 * Shows a screen for recharging VIP commodities. On start it injects the presenter, sets up the
 * title and list, subscribes to bus events, and then asks the presenter for the VIP list. When the
 * presenter calls vipList, the adapter stores the data and updatePriceInfo picks the commodity at
 * VipComboAdapter's selected position, caches it in selectCommodity and fills the price, discount
 * and name labels. The pay button opens a renewal or a purchase dialog, depending on whether that
 * commodity has a cardId. Bus events drive the rest: scrolling, banner handling, refreshing the
 * price, or posting the chosen commodity and closing after payment.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.Banner
import com.zenravik.car.bean.response.Commodity
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.VipRecharge
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.RechargePresenter
import com.zenravik.car.ui.adpter.VipAdapter
import com.zenravik.car.ui.adpter.VipComboAdapter
import com.zenravik.car.ui.dialog.PayComboDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.dismissWaitDialog
import com.zenravik.car.util.formatAmountCents
import com.zenravik.car.util.handleBanner
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.setGroupBackgroundColor
import com.zenravik.car.util.setTextColorFromRes
import com.zenravik.car.util.showWaitDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class RechargeVipActivity : BaseActivity(), IBaseView {

    /**
     * Filled by injectActivity in init, which must run before requestVipList is called.
     */
    @Inject
    lateinit var presenter: RechargePresenter
    private lateinit var mLayoutManager: RecyclerView.LayoutManager
    private lateinit var mAdapter: VipAdapter
    /**
     * Set only by updatePriceInfo once recharge data exists; until then it stays uninitialized,
     * which is why the pay click checks isInitialized first.
     */
    private lateinit var selectCommodity: Commodity
    /**
     * Order matters here: injection comes before any presenter use, and the layout is set before
     * initView looks up views by id.
     */
    override fun init() {
        injectActivity(this)
        setContentView(R.layout.activity_recharge_vip)

        initView()
        // 请求vip 信息
        presenter.requestVipList()
    }

    private fun initView() {
        initTitle()
        initRecycler()
        // Refreshes adapter row 0 before any VIP data has arrived.
        notifyAdapterChanged()
        registerEvent()
    }

    private fun initTitle() {
        val iv = findViewById<ImageView>(R.id.iv_back)
        iv.setImageResource(R.drawable.btn_back_white)

        val tv = findViewById<TextView>(R.id.tv_title)
        tv.text = "会员"
        tv.setTextColorFromRes(R.color.common_white)
        findViewById<RelativeLayout>(R.id.rl_title).setGroupBackgroundColor(R.color.vip_status_bac)
        setStatusBar(false,R.color.vip_status_bac)
        findViewById<TextView>(R.id.tv_title).typeface = FontUtils.getTypeface()
    }

    private fun initRecycler() {

        mLayoutManager = LinearLayoutManager(this)
        mAdapter = VipAdapter(this)
        findViewById<RecyclerView>(R.id.rv_recharge_list).apply {
            layoutManager = mLayoutManager
            adapter = mAdapter
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        // 会员支付
        findViewById<TextView>(R.id.tv_pay_vip).setOnClickListener {
            // nothing selected until the vip list has loaded
            if (!this::selectCommodity.isInitialized) return@setOnClickListener
            val commodity = this.selectCommodity
            // A non-empty cardId leads to the renewal dialog, and an empty one to the purchase
            // dialog.
            if (this.selectCommodity.cardId.isNotEmpty()) {
                //续费
                PayComboDialog.showVipRenewalPay(this, commodity)
            } else {
                //购买
                PayComboDialog.showVipPay(this, commodity)
            }

        }
    }


    override fun vipList(data: VipRecharge) {
        mAdapter.setRecharge(data)
        updatePriceInfo()
    }

    /**
     * Does nothing while the adapter holds no recharge data. The shown price uses firstBuyPrice
     * when it is positive. Otherwise it uses cardPrice if the commodity has a cardId, else price.
     * For example, with firstBuyPrice 0, a non-empty cardId and cardPrice 9900, the label shows
     * the currency sign followed by formatAmountCents(9900).
     */
    private fun updatePriceInfo() {
        val recharge = mAdapter.getRecharge()
        recharge?.apply {
            // Indexes commodityList with the shared selected position, so that position must lie
            // within the list's size.
            this@RechargeVipActivity.selectCommodity = recharge.commodityList[VipComboAdapter.getSelectedPosition()]

            var showPrice = selectCommodity.firstBuyPrice
            val price = selectCommodity.price
            val cardPrice = selectCommodity.cardPrice

            if (showPrice <= 0) {
                showPrice = if (selectCommodity.cardId.isNotEmpty()) cardPrice else price
            }

            findViewById<TextView>(R.id.tv_pay_price).text = "¥${formatAmountCents(showPrice)}"
            findViewById<TextView>(R.id.tv_discount).text = selectCommodity.discount
            findViewById<TextView>(R.id.tv_select_name).text = selectCommodity.name
        }
    }

    private fun notifyAdapterChanged() {
        mAdapter.notifyItemChanged(0)
    }

    @SuppressLint("CheckResult")
    private fun registerEvent() {
        // The subscription is bound to the activity and ends at the DESTROY lifecycle event;
        // handlers run on the main thread.
        RxBus.observeEvent(RxEvent::class.java)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Codes 1017 and 1048 both carry an Order and are handled identically, while
                    // 1040 closes the screen without checking any order.
                    when (it.code) {
                        1033 -> {
                            findViewById<RecyclerView>(R.id.rv_recharge_list).scrollToPosition(0)
                        }
                        1017 -> {
                            // A payType of 0 posts code 1042 with the selected commodity,
                            // dismisses the waiting dialog and finishes. A null order or any other
                            // payType keeps the screen open behind a waiting dialog.
                            val order = it.data as Order?
                            if (order != null && order.payType == 0) {
                                RxBus.post(RxEvent(1042, selectCommodity))
                                dismissWaitDialog()
                                finish()
                            } else {
                                showWaitDialog("支付确认中...")
                            }
                        }
                        1044 -> {
                            val banner = it.data as Banner
                            handleBanner(banner)
                        }
                        1040->{
                            RxBus.post(RxEvent(1042, selectCommodity))
                            dismissWaitDialog()
                            finish()
                        }
                        1041->{
                            // Re-reads the selected position and refreshes the price, discount and
                            // name labels.
                            updatePriceInfo()
                        }
                        1048->{
                            val order = it.data as Order?
                            if (order != null && order.payType == 0) {
                                RxBus.post(RxEvent(1042, selectCommodity))
                                dismissWaitDialog()
                                finish()
                            } else {
                                showWaitDialog("支付确认中...")
                            }
                        }
                        else -> {
                        }
                    }
                }, {
                    // Errors are only printed, and after an error RxJava ends the subscription, so
                    // later events go unhandled.
                    it.printStackTrace()
                })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any waiting dialog still open from a pending payment, so it does not outlive the
        // activity.
        dismissWaitDialog()
    }
}
