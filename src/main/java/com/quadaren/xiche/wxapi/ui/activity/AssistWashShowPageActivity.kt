/*
 * Shows the user's own assist-wash order without a map, filled from the `AssitOrderBean` that
 * `start` puts in the intent under "orderBean". `init` fills in the washer's details, rating and
 * wash address, loads the avatar and wires the call, cancel, report, finish and rating controls.
 * After that, RxBus events move the page from dispatched to washing to finished, or trigger a
 * cancel that `showOrderCanceled` completes. `onDestroy` sends any star rating given, dismisses
 * the loading dialog, disposes the subscription and clears `isActive`.
 */
package com.quadaren.xiche.wxapi.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.base.BaseActivity
import com.quadaren.xiche.wxapi.bean.response.AssitOrderBean
import com.quadaren.xiche.wxapi.bean.response.UserLoopBean
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.di.module.GlideRequests
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.presenter.AssitWashShowPagePresenter
import com.quadaren.xiche.wxapi.ui.dialog.AlertDialog
import com.quadaren.xiche.wxapi.ui.dialog.LoadingDialog
import com.quadaren.xiche.wxapi.ui.dialog.ReportDialog
import com.quadaren.xiche.wxapi.ui.iview.IAssistWashShowPageView
import com.quadaren.xiche.wxapi.ui.view.ViewStar
import com.quadaren.xiche.wxapi.util.EventUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * @Description : 自己订单界面（不进行地图显示）
 */
class AssistWashShowPageActivity : BaseActivity(), IAssistWashShowPageView {

    /**
     * Assigned only when a 1025 event arrives, which is why `onDestroy` checks `isInitialized`
     * before dismissing it.
     */
    private lateinit var dialog: LoadingDialog
    private lateinit var pagePresenter: AssitWashShowPagePresenter
    private var orderBean: AssitOrderBean? = null
    private var washingStatus: Int = 1  //派单状态 1-已派单  2-手洗中

    /**
     * Zero means no rating. The RatingBar listener truncates its value, so 3.5 becomes 3.
     */
    private var starRating = 0

    companion object {
        /**
         * Set true in `start` before the activity launches and reset in `onDestroy`, so it tells
         * other code whether this page is showing.
         */
        var isActive: Boolean = false

        //上报内容
        private var reportContent = ""

        /**
         * reportContent and reportCode are read when a report is sent, so they must hold their
         * values before the dialog's confirm click fires.
         */
        fun setReportContent(content: String) {
            this.reportContent = content
        }

        fun getReportContent(): String {
            return this.reportContent
        }

        //上报代码
        private var reportCode = 0

        fun setReportCode(code: Int) {
            this.reportCode = code
        }

        fun getReportCode(): Int {
            return this.reportCode
        }

        /**
         * The transition is applied to the calling activity before `startActivity`.
         */
        fun start(context: Activity, orderBean: AssitOrderBean) {
            isActive = true
            val intent = Intent(context, AssistWashShowPageActivity::class.java).apply {
                // Inside this nested `apply`, `this` is the Bundle while `putExtras` resolves to
                // the enclosing Intent, so the order travels as an intent extra.
                Bundle().apply {
                    putSerializable("orderBean", orderBean)
                    putExtras(this)
                }
            }
            context.overridePendingTransition(R.anim.anim_splash_out, R.anim.anim_hold)
            context.startActivity(intent)
        }
    }

    override fun init() {
        setContentView(R.layout.activity_assit_wash_show_page)
        setStatusBarMode(false, R.color.wash)
        pagePresenter = AssitWashShowPagePresenter(this)
        // The page needs an "orderBean" extra: if it is missing, the cast of null to the non-null
        // type throws.
        orderBean = intent.extras?.getSerializable("orderBean") as AssitOrderBean
        val assitBean = orderBean!!.agency
        val site = orderBean!!.site
        washingStatus = orderBean!!.washing_status
        if (assitBean != null) {
            // A null name skips both the name line and the uid line.
            if (assitBean.name != null) {
                findViewById<TextView>(R.id.tv_assit_name).text = getString(R.string.washer_) + assitBean.name
                findViewById<TextView>(R.id.tv_assit_num).text = getString(R.string.washer_number) + assitBean.uid
            }
            if (findViewById<TextView>(R.id.tv_assit_order_size) != null) {
                // Counts above 10000 are shown in units of ten thousand by integer division, so
                // 25000 shows as 2 followed by `w_dan`. Exactly 10000 takes the plain branch.
                if (assitBean.order_count > 10000)
                    findViewById<TextView>(R.id.tv_assit_order_size).text = getString(R.string.kuohao) + "${assitBean.order_count / 10000}" + getString(R.string.w_dan)
                else
                    findViewById<TextView>(R.id.tv_assit_order_size).text = getString(R.string.kuohao) + "${assitBean.order_count}" + getString(R.string.dan)
            }
            if (assitBean.phone != null) {
                findViewById<TextView>(R.id.tv_assit_tel).text = assitBean.phone
            }
            val iv_assit_star = findViewById<ViewStar>(R.id.iv_assit_star)
            iv_assit_star.rating = assitBean.score.toFloat()
        }
        if (site != null) {
            if (site.address != null) {
                findViewById<TextView>(R.id.tv_wash_place).text = site.address
            }
        }

        // The dialog only asks; the cancel request itself is sent from the 1025 event handler in
        // `registerEvent`.
        findViewById<TextView>(R.id.tv_cancel_order).setOnClickListener {
            val dialog = AlertDialog(this@AssistWashShowPageActivity)
            dialog.setData(3)
            dialog.show()
        }

        //头像
        val glideApp: GlideRequests = GlideApp.with(App.instance)
        // An order without an agency loads no avatar.
        val load = glideApp.load(assitBean?.avatar)
        load.into(findViewById<ImageView>(R.id.iv_assit_head))
        findViewById<TextView>(R.id.tv_assit_tel).setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            // Dials whatever the phone view currently shows, so with a null phone it uses the
            // layout's own text.
            intent.data = Uri.parse("" + getString(R.string.tel) + "${findViewById<TextView>(R.id.tv_assit_tel).text}")
            startActivity(intent)
        }
        // Status 1 keeps the layout defaults. Status 2 applies the same washing layout that loop
        // type 10 applies later.
        when (washingStatus) {
            1 -> {

            }

            2 -> {
                findViewById<TextView>(R.id.tv_dispatch_status).text = getString(R.string.washing_)
                findViewById<LinearLayout>(R.id.ll_tel).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_before_washing).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_assit_show_washing).visibility = View.VISIBLE
            }
        }
        val mRatingBar = findViewById<RatingBar>(R.id.ratingBar)
        mRatingBar.setOnRatingBarChangeListener { _, rating, _ ->
            this.starRating = rating.toInt()
        }

        // Finishing here reaches `onDestroy`, which submits any rating chosen on the five-star
        // panel.
        findViewById<TextView>(R.id.btn_over).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

        //报告
        findViewById<LinearLayout>(R.id.ll_assit_show_washing).setOnClickListener {
            // Both report entries open the same dialog, whose confirm reads `reportCode` and
            // `reportContent` from the companion at click time.
            ReportDialog(this, object : View.OnClickListener {
                override fun onClick(v: View) {
                    pagePresenter.reportUser(orderBean?.order_id!!, reportCode, reportContent)
                }
            }).show()
        }
        findViewById<LinearLayout>(R.id.ll_report).setOnClickListener {
            ReportDialog(this, object : View.OnClickListener {
                override fun onClick(v: View) {
                    pagePresenter.reportUser(orderBean?.order_id!!, reportCode, reportContent)
                }
            }).show()
        }
        // Subscribed once for the page's life; onDestroy disposes `event`.
        registerEvent()
    }

    override fun showReportFailed() {
//        failed
        ToastUtils.showToast(getString(R.string.report_error))

    }

    override fun showReportSent() {
//        commit finished
        ToastUtils.showToast(getString(R.string.report_suc))

    }

    override fun showFinishedPage() {

    }

    /**
     * Dismisses the loading dialog opened by the 1025 handler, then finishes 400 ms later through
     * the view's message queue.
     */
    override fun showOrderCanceled() {
        ToastUtils.showToast(getString(R.string.cancel_suc));
        dialog.dismiss();
        findViewById<TextView>(R.id.tv_cancel_order).postDelayed({ finish() }, 400)
    }

    override fun showTimeoutPage() {

    }

    override fun showCommentFailed() {

    }

    fun onDataEmpty() {

    }

    /**
     * The rating is sent here, so it goes out however the page closes, but only when a non-zero
     * rating was chosen and an order is loaded.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (starRating != 0 && orderBean != null)
            pagePresenter.submitOrderComment(orderBean!!.order_id, starRating)
        if (::dialog.isInitialized)
            dialog.dismiss()
        // Disposing stops RxBus from calling this handler's view updates after the activity is
        // destroyed.
        if (event != null)
            event.dispose()
        isActive = false
    }

    private fun registerEvent() {
        // Every `RxEvent` on the bus reaches this observer. `onSubscribe` keeps its `Disposable`
        // in `event` for `onDestroy`.
        RxBus.observeEvent(RxEvent::class.java).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                event = d
            }

            override fun onNext(o: Any) {
                // This local `event` shadows the Disposable field of the same name inside this
                // method.
                val event = o as RxEvent
                when (event.code) {
                    // A 1004 event carries a `UserLoopBean`. Loop type 10 switches to the washing
                    // layout, 11 switches to the finished layout, and any other type is ignored.
                    1004 -> {
                        val bean = event.`object` as UserLoopBean
                        when (bean.loop_type) {
                            10 -> {
                                findViewById<TextView>(R.id.tv_dispatch_status).text = getString(R.string.washing_)
                                findViewById<LinearLayout>(R.id.ll_tel).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_before_washing).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_assit_show_washing).visibility = View.VISIBLE
                                // Only type 10 updates `washingStatus`; type 11 leaves it
                                // unchanged.
                                washingStatus = 2
                            }
                            11 -> {
                                findViewById<TextView>(R.id.tv_dispatch_status).text = getString(R.string.wash_end)
                                findViewById<LinearLayout>(R.id.ll_tel).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_before_washing).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_assit_show_washing).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_assit_show_five_star).visibility = View.VISIBLE
                                // Posts 1023 for other subscribers; this handler has no branch for
                                // 1023.
                                RxBus.post(RxEvent(1023))
                                EventUtils.write("AgencyOrderFinished")
                            }
                        }
                    }
                    // Shows the loading dialog before asking the presenter to cancel, so
                    // `showOrderCanceled` has a dialog to dismiss.
                    1025 -> {
                        val cancelingText: String = resources.getString(R.string.is_cancel)
                        dialog = LoadingDialog.showDialog(this@AssistWashShowPageActivity, cancelingText)
                        EventUtils.write("AgencyOrderCanceled")
                        pagePresenter.cancelAssitWashOrder(orderBean!!.order_id)

                    }
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
    }
}
