/*
 * Shows the VIP monthly card page: it asks the presenter for page data, draws it in vipSuc, and
 * opens a payment dialog for the first commodity when the card or activate button is tapped.
 * vipSuc stores the received page in vipPage, which the click listeners read, so taps do nothing
 * until data has arrived. An RxBus subscription follows payment events: it either reloads the page
 * at once or shows a waiting dialog until a later event.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.view.View
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.VipPage
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.VipPresenter
import com.zenravik.car.ui.dialog.PayComboDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.DateUtil
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.dismissWaitDialog
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.setGroupBackgroundColor
import com.zenravik.car.util.setTextColorFromRes
import com.zenravik.car.util.showWaitDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_vip.*
import javax.inject.Inject

/**
 * VIP支付界面
 */
class VipPageActivity : BaseActivity(), IBaseView {

    @Inject
    lateinit var mPresenter: VipPresenter

    /**
     * Null until vipSuc runs; the click listeners check for null and skip the dialog while it is
     * null.
     */
    var vipPage: VipPage? = null
        private set

    override fun init() {
        // initView must run first because it performs injection, and loadVipInfo uses the lateinit
        // mPresenter.
        initView()
        loadVipInfo()
        initListeners()
    }

    private fun initView() {
        setContentView(R.layout.activity_vip)
        injectActivity(this)
        iv_back.setImageResource(R.drawable.btn_back_white)
        tv_title.text = "星途VIP月卡"
        tv_title.setTextColorFromRes(R.color.common_white)
        rl_title.setGroupBackgroundColor(R.color.vip_title)
        setStatusBar(false, color = R.color.vip_title)
    }

    fun loadVipInfo() {
        mPresenter.requestVipPage()
    }

    fun initListeners() {
        iv_back.setOnClickListener {
            finish()
        }
        // The card and the activate button do the same thing.
        rl_card.setOnClickListener {
            vipPage?.vipInfo?.commodityList?.let {
                PayComboDialog.showVipPay(this, it[0])
            }
        }
        tv_active.setOnClickListener {
            vipPage?.vipInfo?.commodityList?.let {
                PayComboDialog.showVipPay(this, it[0])
            }
        }
        tv_share.setOnClickListener {
            AppUtils.shareVipInvite()
        }
        registerEvent()
    }

    /**
     * 注册事件
     */
    @SuppressLint("CheckResult")
    private fun registerEvent() {
        // Bound to DESTROY so the subscription ends with the activity, and observed on the main
        // thread because the handlers touch views and dialogs.
        RxBus.observeEvent(RxEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                when (event.code) {
                    1017 -> {
                        val order = event.data as Order?
                        if (order != null && order.payType == 0) {
                            RxBus.post(RxEvent(1039))
                            loadVipInfo()
                        } else {
                            showWaitDialog("支付确认中...")
                        }
                    }
                    1040 -> {
                        dismissWaitDialog()
                        RxBus.post(RxEvent(1039))
                        loadVipInfo()
                    }
                }

            }, Throwable::printStackTrace)
    }

    override fun vipSuc(vipPage: VipPage?) {
        this.vipPage = vipPage
        val params = rl_card.layoutParams
        // The card keeps a 337:194 ratio across the screen width less 20dp, e.g. 1080px wide with
        // 20dp = 60px gives 1020 * 194 / 337 ≈ 587px.
        params.height = (AppUtils.screenWidth
            .minus(AppUtils.dpToPx(20)) * 194 / 337).toInt()
        rl_card.layoutParams = params
        GlideApp.with(App.instance).load(vipPage?.contentImg)
            .into(iv_des)
        vipPage?.vipInfo?.apply {
            commodityList?.let {
                GlideApp.with(App.instance).load(it[0].imageUrl)
                    .into(iv_card)
            }
        }
        val isVip = vipPage?.vipInfo?.isVip
        // A null isVip leaves every view as it is.
        if (isVip == true) {
            tv_is_vip.visibility = View.VISIBLE
            tv_time.visibility = View.VISIBLE
            tv_active_vip.visibility = View.GONE
            rl_card.isClickable = false
            tv_active.isEnabled = false
            // vipExpiredAt is multiplied by 1000 before formatting, so it is read as seconds; null
            // falls back to 0.
            val time = vipPage?.vipInfo?.vipExpiredAt ?: 0L
            tv_time.text =
                "有效期至 ${DateUtil.formatWithPattern(time * 1000, "yyyy.MM.dd")}"
        } else if (isVip == false) {
            tv_is_vip.visibility = View.GONE
            tv_time.visibility = View.GONE
            tv_active_vip.visibility = View.VISIBLE
        }
    }

}
