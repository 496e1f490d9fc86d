/*
 * Runs the self-service wash screen for one order. It reads the order and a restore flag from the
 * launching intent, then shows either a 30-second start countdown or the running-wash view, and
 * fills the package panel by combo type. RxBus events, chosen by numeric code, move the screen
 * through the started, washing, finished and error states. The finished flag lets only the first
 * final outcome redraw the screen. Presenter callbacks return the results of its calls to the same
 * state methods, so those methods may run several times and must tolerate repeats.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.Combo
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.UserLoopBean
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.SelfWashPresenter
import com.zenravik.car.setting.AppSetting
import com.zenravik.car.ui.dialog.AlertDialog
import com.zenravik.car.ui.dialog.TroubleDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.DateUtil
import com.zenravik.car.util.EventUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.callPhone
import com.zenravik.car.util.formatAmountCents
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.startActivityWithData
import com.zenravik.car.util.timerOnMainThread
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_self_wash.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Implements IBaseView so the presenter can call back. Views are reached through synthetic layout
 * properties, so any method that touches them must run after setContentView in init.
 */
class SelfWashActivity : BaseActivity(), IBaseView {

    /**
     * Set once in initData from JSON. Event handlers compare incoming order ids against it, so it
     * must exist before registerEvent subscribes; click runs after initData, which ensures this.
     */
    private lateinit var orderBean: Order
    private lateinit var combo: Combo
    private var loopBean: UserLoopBean? = null
    /**
     * Handle of the 200 ms loading-dot timer. It is disposed by hideDialog and onDestroy.
     */
    private var loadingTimer: Disposable? = null
    /**
     * Non-null only between playWashSound and stopMusic, which clears it. This lets stopMusic do
     * nothing when no sound was scheduled.
     */
    private var playback: Disposable? = null
    /**
     * True only when the "item1" extra parses as true. It skips the countdown and makes event 1015
     * ignored.
     */
    private var restored = false
    /**
     * Set once a final outcome is shown, by event 1007 or the 10-second finish fallback. Events
     * 1007, 1014, 1015 and 1023 and the fallback check it so they do not act twice.
     */
    private var finished = false

    /**
     * Wall-clock millis when playWashSound ran; stays 0 before that, which event 1023 treats as a
     * long elapsed time.
     */
    private var startTime = 0L

    @Inject
    lateinit var presenter: SelfWashPresenter

    companion object {

        /**
         * Kept in the companion, so code without a reference to the activity can set the option
         * and text before event 1031 reads them. The values last for the process, across activity
         * instances.
         */
        private var reportOpt = 0

        fun setReportOpt(reportOpt: Int) {
            this.reportOpt = reportOpt
        }

        fun getReportOpt(): Int {
            return reportOpt
        }

        private var troubleContent = ""

        fun setTroubleContent(content: String) {
            troubleContent = content
        }

        fun getTroubleContent(): String {
            return troubleContent
        }
    }

    /**
     * A single player created with the activity; playWashSound loads the asset into this same
     * instance.
     */
    private var mediaPlayer = MediaPlayer()

    /**
     * The order matters: injection first so presenter exists, the layout before any view access,
     * and initData before click because the event handlers registered there read orderBean.
     */
    override fun init() {

        injectActivity(this)

        setContentView(R.layout.activity_self_wash)
        setStatusBar(false, R.color.wash)

        initData()

        click()
    }

    private fun initData() {
        orderBean = json.fromJson(intent.getStringExtra("item0"), Order::class.java)
        combo = orderBean.comboInfo
        // A missing extra counts as "false"; toBoolean returns true only for "true", ignoring
        // case.
        restored = (intent.getStringExtra("item1") ?: "false").toBoolean()
        if (restored) {
            showWashingState()
        } else {
            // The root and status-bar placeholder pulse until lav_start is hidden (see
            // blinkViews).
            blinkViews(v_root, view_status_bar_place)
            ll_timer.visibility = View.VISIBLE
            tv_countdown.text = String.format(getString(R.string.timer), 30)

            // The first tick runs after 1 s and shows 29. After 30 ticks secondsLeft reaches 0 and
            // the order is refreshed instead of rescheduling.
            tv_countdown.postDelayed(createCountdown(30), 1000)

        }

        // combo
        when {
            // 套餐
            combo.type == 1 -> {
                // Type 1 shows price, duration and image; type 2 shows price plus the order's
                // extra minutes; type 4 shows VIP validity. Any other type leaves the panels as
                // laid out.
                tv_more.visibility = View.GONE
                tv_dw.visibility = View.GONE
                ll_tc.visibility = View.VISIBLE

                tv_prize.text = formatAmountCents(combo.price)
                tv_time.text = combo.duration.toString()
                tv_title.setTextColor(App.instance.resources.getColor(R.color.btn_blue))
                iv_fz.setImageResource(R.drawable.icon_fz)
                GlideApp.with(App.instance).load(combo.image).into(iv_car)
            }

            //计时
            combo.type == 2 -> {
                tv_dw.visibility = View.VISIBLE
                ll_tc.visibility = View.GONE

                tv_prize.text = formatAmountCents(combo.price)

                tv_title.setTextColor(App.instance.resources.getColor(R.color.empty_use))
                iv_fz.setImageResource(R.drawable.icon_fz_green)
                tv_more.visibility = View.VISIBLE
                // The highlight range starts after the "more" label and ends after the minute
                // digits, so only the number turns red. For example, with a 4-character label and
                // 15 minutes the range is 4 to 6. This branch needs orderBean.minute.minutes to be
                // non-null.
                tv_more.text = AppUtils.highlightText(
                    null,
                    "${getString(R.string.more)}${orderBean.minute?.minutes!!} ${getString(
                        R.string.m
                    )}",
                    1.0,
                    getString(R.string.more).length,
                    "${getString(R.string.more)}${orderBean.minute?.minutes!!}".length,
                    R.color.btn_red,
                    0
                )
                GlideApp.with(App.instance).load(combo.image).into(iv_car)
            }

            //vip
            combo.type == 4 -> {
                // Only type 4 wires tv_recharge; the VIP text comes from mManager.
                tv_vip_time.text = "" + mManager.vipValidUntilLabel + mManager.vipEndTime
                tv_recharge.setOnClickListener {
                    startActivityWithData(RechargeVipActivity::class.java)
                }
            }
        }

        // Runs for every combo type, including types the when matches none of.
        tv_title.text = combo.name
        tv_cz.text = ""
    }


    /**
     * Each tick builds a new closure that carries the remaining count, so no counter is shared.
     * For example, createCountdown(3) shows 2, then 1, then refreshes the order. Once ll_timer is
     * hidden, a pending tick still runs once but does not reschedule.
     */
    private fun createCountdown(seconds: Int): () -> Unit {
        var secondsLeft = seconds
        return {
            secondsLeft--
            if (secondsLeft == 0) presenter.refreshOrder(orderBean.orderId)
            else {
                tv_countdown.text = getString(R.string.timer).format(secondsLeft.toString())
                if (ll_timer.visibility == VISIBLE) tv_countdown.postDelayed(createCountdown(secondsLeft), 1000)
            }
        }
    }

    private fun click() {
        // onBackPressed here never calls super, so neither this button nor the system back key
        // closes the screen. While washing they only show dialog 4.
        btn_over.setOnClickListener {
            onBackPressed()
        }

        // Subscribes once; the subscription ends at DESTROY through bindUntilEvent.
        registerEvent()

        tv_tech.setOnClickListener {
            startActivityWithData(TeachActivity::class.java)
        }

        tv_service.setOnClickListener {
            with(AlertDialog(this)) {
                setData(6)
                show()
            }
        }

        rl_lottery.setOnClickListener {
            // The lottery opens only while the disabled label is hidden, which updateLoopState
            // sets when lotteryBtn.isEnable is 1. After launching, this screen closes.
            if (tv_lottery_disable.visibility == GONE) {
                startActivityWithData(LotteryActivity::class.java, orderBean.orderId)
                finish()
            }
        }

        tv_home.setOnClickListener {
            finish()
        }

        tv_vip_home.setOnClickListener {
            finish()
        }

        tv_share.setOnClickListener {
            startActivityWithData(ShareVipActivity::class.java)
        }

        // Event 1031 later submits the report using reportOpt and troubleContent from the
        // companion.
        tv_report.setOnClickListener {
            TroubleDialog(this).show()
        }

        ll_cz.setOnClickListener {
            startActivityWithData(RechargeActivity::class.java)
        }

        rrl_share.setOnClickListener {
            startActivityWithData(ShareActivity::class.java)
        }
    }

    /**
     * Reached from event 1020 with choice 4. It shows the finish panel right away without waiting
     * for finishWash's result; endError hides it again.
     */
    fun finishOrder(orderBean: Order) {
        EventUtils.trackTimedEvent("", false)
        presenter.finishWash(orderBean.orderId)
        AppSetting.lastScan = ""
        showFinishPanel()
    }

    /**
     * If no 1007 event sets finished within 10 s, this fallback shows the home button instead of
     * the loading dots. Either path sets finished, so whichever comes second does nothing.
     */
    private fun showFinishPanel() {
        rl_washing.visibility = GONE
        rl_dialog_root.visibility = VISIBLE
        rl_root_wash.visibility = GONE
        startLoadingAnimation()

        rl_home.postDelayed({
            if (finished) return@postDelayed
            finished = true
            tv_tip.text = ""
            ll_loading.visibility = GONE

            tv_to_home.visibility = VISIBLE
            rl_home.visibility = VISIBLE
        }, 10000)
    }

    /**
     * Ticks every 200 ms. t % 4 of 0 hides all three children; 1, 2 and 3 reveal child 0, 1 and 2
     * in turn, so the dots fill up over an 800 ms cycle. For example, t = 5 gives 1 and shows the
     * first dot. ll_loading needs at least three children.
     */
    private fun startLoadingAnimation() {
        Observable.interval(0, 200, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                // Stores the handle before the first tick so hideDialog can stop the timer. A
                // second call replaces the stored handle.
                override fun onSubscribe(d: Disposable) {
                    this@SelfWashActivity.loadingTimer = d
                }

                override fun onComplete() {}
                override fun onNext(t: Long) {
                    when (t.toInt() % 4) {
                        0 -> {
                            ll_loading.getChildAt(0).visibility = View.INVISIBLE
                            ll_loading.getChildAt(1).visibility = View.INVISIBLE
                            ll_loading.getChildAt(2).visibility = View.INVISIBLE
                        }
                        else -> ll_loading.getChildAt((t.toInt() % 4) - 1).visibility =
                            View.VISIBLE
                    }
                }

                override fun onError(e: Throwable) {}
            })
    }

    /**
     * Stops the sound pipeline and the dot timer. The RxBus subscription ends separately through
     * bindUntilEvent.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopMusic()
        loadingTimer?.dispose()
    }

    /**
     * Uses only v[0] and v[1], so at least two views are required. The end of fadeDown starts
     * fadeUp; the end of fadeUp restarts fadeDown only while lav_start is visible. Hiding
     * lav_start in start, showWashingState or showErrorState therefore ends the loop after the
     * current fade-up.
     */
    private fun blinkViews(vararg v: View) {
        val fadeDown = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_dowm)
        val fadeUp = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_up)

        fadeDown.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                v[0].startAnimation(fadeUp)
                v[1].startAnimation(fadeUp)
            }

            override fun onAnimationStart(animation: Animation?) {}

        })

        fadeUp.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                if (lav_start.visibility == VISIBLE) {
                    v[0].startAnimation(fadeDown)
                    v[1].startAnimation(fadeDown)
                }
            }

            override fun onAnimationStart(animation: Animation?) {}

        })

        v[0].startAnimation(fadeDown)
        v[1].startAnimation(fadeDown)
    }

    /**
     * Outside the washing view this does nothing, so the screen stays open.
     */
    override fun onBackPressed() {
        if (rl_washing.visibility == VISIBLE) {
            //清洗中 提示
            with(AlertDialog(this)) {
                setData(4)
                show()
            }
        }
    }

    /**
     * The create block runs on an io thread: it opens the asset, prepares, enables looping and
     * starts playback. Its emission is delayed 60 s and then delivered on the main thread. The
     * sound therefore plays about 60 s unless something calls stopMusic earlier, such as event
     * 1023 or presenter refreshOrder.
     */
    private fun playWashSound() {
        // Event 1023 measures elapsed time from here.
        startTime = System.currentTimeMillis()
        playback = Observable.create<MediaPlayer> {
            val descriptor = assets.openFd("wash.mp3")
            mediaPlayer.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
            mediaPlayer.prepare()
            mediaPlayer.isLooping = true
            mediaPlayer.start()
            it.onNext(mediaPlayer)
            it.onComplete()
        }.delay(60, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // showWashingState stops the sound first, here on the main thread.
                showWashingState()
            }
    }

    /**
     * Shows the completion view and hides every other panel. VIP users see usage time and level
     * icon. Other users see duration, balance and voucher, and pay balance minus voucher, floored
     * at 0. For example, 1200 and 200 give 1000; 500 and 800 give 0.
     */
    private fun updateLoopState(loopBean: UserLoopBean) {
        this.loopBean = loopBean
        if (loopBean.lotteryBtn.isEnable == 1) {
            tv_lottery.visibility = View.VISIBLE
            tv_lottery_disable.visibility = View.GONE
        } else {
            tv_lottery_disable.text = loopBean.lotteryBtn.title
            tv_lottery.visibility = View.GONE
            tv_lottery_disable.visibility = View.VISIBLE
        }
        // Also disposes the loading-dot timer started by showFinishPanel.
        hideDialog()
        rl_combo.visibility = View.GONE
        rl_vip_combo.visibility = View.GONE
        rl_waiting.visibility = View.GONE
        rl_root_wash.visibility = View.GONE
        rl_home.visibility = View.VISIBLE
        rl_washing.visibility = View.GONE

        if (mManager.isVip()) {
            rl_lottery.visibility = View.GONE
            rl_root_over.visibility = View.GONE
            rl_vip_over.visibility = View.VISIBLE
            tv_use_time.text = "" + DateUtil.formatDuration(loopBean.minute.duration)
            GlideApp.with(App.instance).load(mManager.userInfo.vipInfo.vipIconUrl)
                .into(iv_vip_level)
        } else {
            rl_root_over.visibility = View.VISIBLE
            rl_vip_over.visibility = View.GONE
            if (loopBean.minute != null) {
                tv_wash_finish_time.text = "" + DateUtil.formatDuration(loopBean.minute.duration)
                val recharge = loopBean.minute.balance
                tv_des.text = getString(R.string.total).format(formatAmountCents(recharge))

                val voucher = loopBean.minute.voucherBalance
                // A voucher of 0 shows the no-voucher text instead of a formatted amount.
                if (voucher == 0) {
                    tv_voucher.text = getString(R.string.voucher_no)
                } else {
                    tv_voucher.text = getString(R.string.voucher).format(formatAmountCents(voucher))
                }

                var money = recharge - voucher
                money = if (money <= 0) 0 else money
                tv_money.text = formatAmountCents(money)
            }
        }

    }

    private fun hideDialog() {
        rl_dialog_root.visibility = GONE
        loadingTimer?.dispose()
    }

    @SuppressLint("CheckResult")
    private fun registerEvent() {
        // Delivered on the main thread, so handlers can touch views. Unlisted codes are ignored.
        // An exception reaches the error callback, which prints it; RxJava then ends the
        // subscription.
        RxBus.instance.observeEvent(RxEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    when (it.code) {

                        // Events for other orders are ignored and leave finished unset. For this
                        // order finished is set before branching, so a subtype outside 1 to 5
                        // marks the screen finished without changing it.
                        1007 -> {
                            if (finished) return@subscribe
                            val response = it.data as UserLoopBean
                            if (orderBean.orderId == response.orderId) {
                                finished = true
                                if (response.loopType4SubType == 1) updateLoopState(
                                    response
                                ) else if (response.loopType4SubType == 2) {
                                    // Subtype 2 swaps the finish-time label for the timeout label
                                    // before the normal completion view.
                                    tv_timeout.visibility = View.VISIBLE
                                    tv_wash_finish_time.visibility = View.GONE
                                    updateLoopState(response)
                                } else if (response.loopType4SubType == 3) {
                                    updateLoopState(response)
                                } else if (response.loopType4SubType == 4) {
                                    updateLoopState(response)
                                } else if (response.loopType4SubType == 5) {
                                    showErrorState(true)
                                }
                            }
                        }

                        // Shows the start error but leaves finished unset, so a later 1007 for
                        // this order can still replace it.
                        1014 -> {
                            if (finished) return@subscribe
                            val response = it.data as UserLoopBean
                            if (orderBean.orderId == response.orderId) showErrorState()
                        }


                        1020 -> {
                            // The payload must be an Int: 4 finishes the order, 6 calls the phone
                            // helper, and any other value is ignored.
                            val choice = it.data as Int
                            if (choice == 4) finishOrder(orderBean)
                            else if (choice == 6) callPhone()
                        }

                        // Starts only on a fresh launch and before any final outcome.
                        1015 -> {
                            if (restored) return@subscribe
                            if (finished) return@subscribe
                            start()
                        }

                        1023 -> {
                            if (finished) return@subscribe
                            // If 8 s or more have passed since startTime, the switch happens at
                            // once. Otherwise the delay equals the elapsed time. For example, 3000
                            // ms elapsed gives a delay of 3000, and 9000 gives 0.
                            val delay = if (System.currentTimeMillis() - startTime >= 8000) 0L else System.currentTimeMillis() - startTime
                            with(timerOnMainThread(delay)) {
                                subscribe {
                                    showWashingState()
                                }
                            }
                        }

                        1028 -> {
                            // Shares only when the payload is the Int 1.
                            if (it.data is Int && it.data == 1) AppUtils.shareWashMiniProgram()
                        }

                        //故障回传提交
                        1031 -> {
                            // Reads the companion values as they are when the event arrives.
                            presenter.reportTrouble(orderBean.orderId, SelfWashActivity.getReportOpt(), SelfWashActivity.getTroubleContent())
                        }

                    }


            }, { t -> run { t.printStackTrace() } })
    }

    /**
     * Hides the countdown, stops the pulse and plays the started animation. After 2 s it switches
     * to the waiting and washing panels and schedules the sound.
     */
    private fun start() {
        ll_timer.visibility = GONE
        tv_countdown.removeCallbacks(createCountdown(120))

        EventUtils.trackTimedEvent("", true)
        v_root.clearAnimation()
        lav_start.visibility = GONE
        iv_started.visibility = VISIBLE
        iv_started.playAnimation()
        tv_self_wash_status.setTextSize(52.0f)
        tv_self_wash_status.text = getString(R.string.started)
        tv_self_wash_status.setTextColor(resources.getColor(R.color.btn_green))
        tv_self_wash_status.postDelayed({
            // 启动成功 变普通状态
            rl_waiting.visibility = View.VISIBLE
            iv_started.visibility = View.GONE

            rl_washing.visibility = View.VISIBLE
            playWashSound()
        }, 2000)
    }

    /**
     * Can be reached from the restore path, the 60-s sound timer, event 1023 and presenter
     * refreshOrder. Every step only sets state, so repeated calls give the same screen.
     */
    private fun showWashingState() {
        stopMusic()
        ll_timer.visibility = GONE
        rl_washing.visibility = VISIBLE
        ll_tech.visibility = VISIBLE
        lav_start.visibility = GONE
        rl_waiting.visibility = View.GONE

        tv_self_wash_status.setTextSize(52.0f)
        tv_self_wash_status.text = getString(R.string.washing_)
        tv_self_wash_status.setTextColor(resources.getColor(R.color.btn_green))
        iv_running.visibility = VISIBLE

        // VIP users get the VIP package panel and no washing details.
        if (mManager.isVip()) {
            ll_washing.visibility = GONE
            rl_combo.visibility = GONE
            rl_vip_combo.visibility = VISIBLE
        } else {
            rl_combo.visibility = VISIBLE
            rl_vip_combo.visibility = GONE
            ll_washing.visibility = VISIBLE
        }
    }

    /**
     * Only the argument count is checked, so any argument, even false, shows machine_error. With
     * no argument it shows start_error. For example, subtype 5 passes true, while event 1014 and
     * refreshOrderFail pass nothing. It does not set finished.
     */
    private fun showErrorState(vararg error: Boolean) {
        ll_timer.visibility = GONE
        tv_countdown.removeCallbacks(createCountdown(120))
        lav_start.visibility = GONE
        iv_running.visibility = GONE
        rl_home.visibility = View.VISIBLE
        rl_washing.visibility = GONE
        rl_combo.visibility = GONE
        rl_vip_combo.visibility = GONE
        if (error.isNotEmpty()) tv_self_wash_status.text = getString(R.string.machine_error)
        else tv_self_wash_status.text = getString(R.string.start_error)
        tv_self_wash_status.setTextSize(52.0f)
        tv_self_wash_status.setTextColor(resources.getColor(R.color.btn_red))
        tv_back.visibility = View.VISIBLE
        ll_washing.visibility = GONE
    }

    /**
     * Removes the finish loading panel and its dot timer, then toasts.
     */
    override fun endError() {
        hideDialog()
        ToastUtils.instance.showToast(getString(R.string.end_error))
    }

    /**
     * Does nothing while playback is null. Disposing cancels a still-pending 60-s emission, so
     * showWashingState is not called twice by the timer.
     */
    private fun stopMusic() {
        playback?.apply {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
                mediaPlayer.release()
            }
            dispose()
            playback = null
        }
    }

    /**
     * Presenter success after the countdown's refresh request moves to the washing view.
     */
    override fun refreshOrder() {
        showWashingState()
    }

    /**
     * Presenter failure shows start_error through the no-argument path.
     */
    override fun refreshOrderFail() {
        showErrorState()
    }

    /**
     * Shows only a toast and leaves the screen state unchanged; troubleFail does the same.
     */
    override fun trouble() {
        ToastUtils.instance.showToast("")
    }

    override fun troubleFail() {
        ToastUtils.instance.showToast("\u6545\u969c\u672a\u80fd\u4e0a\u62a5\uff0c\u8bf7\u91cd\u8bd5")
    }

}
