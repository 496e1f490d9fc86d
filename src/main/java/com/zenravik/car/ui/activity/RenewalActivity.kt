/*
 * Builds the renewal screen from the renewal card in the manager's home settings, opens the
 * payment dialog on demand and waits on RxBus for confirmation. init fills every view, wires the
 * buttons and then subscribes to events. The subscription is bound to DESTROY, so it lives exactly
 * as long as the activity. Event 1040, or 1048 carrying an Order whose pay type is 0, closes the
 * screen after re-posting 1042. Any other 1048 only shows a waiting dialog.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.Order
import com.zenravik.car.event.RxEvent
import com.zenravik.car.ui.dialog.PayComboDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.DateUtil
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.dismissWaitDialog
import com.zenravik.car.util.formatAmountCents
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.showWaitDialog
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Shows the VIP renewal card held in mManager.homeSetting and closes itself once an RxBus event confirms
 * the renewal.
 */
class RenewalActivity : BaseActivity(), IBaseView {
    override fun init() {
        setContentView(R.layout.activity_renewal)
        injectActivity(this)
        findViewById<TextView>(R.id.tv_title).setText("续期优惠活动")
        val vipRenewalCard = mManager.homeSetting.vipRenewalCard
        findViewById<TextView>(R.id.tv_tip).setText(vipRenewalCard.tips)
        findViewById<TextView>(R.id.tv_card_title).setText("送你一张" + vipRenewalCard.title)
        findViewById<TextView>(R.id.tv_count).setText(vipRenewalCard.washCount.toString())
        findViewById<TextView>(R.id.tv_renewal_time).setText(vipRenewalCard.washTime.toString())
        findViewById<TextView>(R.id.tv_time).setText(vipRenewalCard.washTime.toString())
        findViewById<TextView>(R.id.tv_item_title).setText(vipRenewalCard.title)
        findViewById<TextView>(R.id.tv_desc).setText(vipRenewalCard.description)
        // endAt is multiplied by 1000 before formatting, so 1,600,000,000 becomes
        // 1,600,000,000,000 when passed to formatWithPattern.
        findViewById<TextView>(R.id.tv_time).setText("到期时间：" + DateUtil.formatWithPattern(vipRenewalCard.endAt * 1000, "yyyy.MM.dd"))
        findViewById<TextView>(R.id.tv_days).setText(vipRenewalCard.discount.toString())
        findViewById<TextView>(R.id.tv_dw).setText("折")
        // A price of exactly 0 takes the free label. Any other value goes through
        // formatAmountCents.
        findViewById<TextView>(R.id.tv_renewal).setText(if (vipRenewalCard.cardPrice == 0) "免费续期" else formatAmountCents(vipRenewalCard.cardPrice) + "元续期")
        // Payment finishes asynchronously; its outcome arrives as RxBus events handled in
        // registerEvent, not as a return value here.
        findViewById<TextView>(R.id.tv_renewal).setOnClickListener { PayComboDialog.showReNewelPay(this, vipRenewalCard) }
        registerEvent()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    /**
     * The returned Disposable is dropped on purpose, since bindUntilEvent ends the stream on
     * DESTROY.
     */
    @SuppressLint("CheckResult")
    private fun registerEvent() {
        // Switching to the main thread is needed because the handler touches dialogs and calls
        // finish. An error reaching the second lambda terminates the subscription, so later events
        // are no longer seen.
        RxBus.instance.observeEvent(RxEvent::class.java).compose(bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe({ event ->
            when (event.code) {
                1040 -> {
                    dismissWaitDialog()
                    // 1042 is posted before finish so other RxBus subscribers learn of the renewal
                    // while this screen closes.
                    RxBus.instance.post(RxEvent(1042))
                    ToastUtils.instance.showToast("续期成功")
                    finish()
                }
                1048 -> {
                    // Null data passes this cast and falls to the waiting branch. Non-null data of
                    // another type throws, which ends the subscription.
                    val data = event.data as Order?
                    // Only a pay type of 0 counts as a finished renewal; otherwise keep waiting
                    if (data != null && data.payType == 0) {
                        dismissWaitDialog()
                        RxBus.instance.post(RxEvent(1042))
                        ToastUtils.instance.showToast("续期成功")
                        finish()
                    } else {
                        // The dialog stays up until a later qualifying event dismisses it.
                        showWaitDialog("支付确认中...")
                    }
                }
                else -> {
                }
            }
        }, { throwable -> throwable.printStackTrace() })
    }
}
