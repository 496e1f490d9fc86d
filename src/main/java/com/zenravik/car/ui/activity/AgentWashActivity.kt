/*
 * Shows one advisor-mode wash order and switches its screen between waiting, washing, finished and
 * error states. init injects the presenter, sets the layout, fills the views from the order passed
 * in the intent, then wires the click handlers and the RxBus subscription. The subscription runs
 * until DESTROY and routes event codes to view changes or presenter calls. The rating field
 * collects the star value, which goes to the presenter from the lottery tap and again from
 * onDestroy. A cancel starts on a 1020 event carrying 3, blocks touches, and ends in cancelOrder
 * or cancelOrderFail, which unblock them.
 */
package com.zenravik.car.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.annotation.SuppressLint
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.UserLoopBean
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.AssistWashPresenter
import com.zenravik.car.ui.dialog.AlertDialog
import com.zenravik.car.ui.dialog.ReportDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EventUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.startActivityWithData
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_agent_wash.*
import javax.inject.Inject

/**
 * description：顾问模式洗车界面
 */

class AgentWashActivity : BaseActivity(), IBaseView {

    //上面一个订单信息
    private var order: Order? = null
    @Inject
    lateinit var mPresenter: AssistWashPresenter
    /**
     * Stays null until a cancel request creates it, and the cancel callbacks and onDestroy clear
     * the touch-blocking flag only when it is non-null.
     */
    private var progressBar: ProgressBar? = null
    //评分信息
    private var rating = 0
    //洗车状态  1为种植状态  2为洗车状态
    private var washingStatus = 1

    /**================================================================================================================================*/
    /**===========================================================初始化界面============================================================*/
    /**================================================================================================================================*/

    override fun init() {
        // Injection must come first because the click handlers and the event subscription set up
        // below call mPresenter.
        injectActivity(this)
        // The layout must be set before bindOrderData and click, since both use the synthetic view
        // references from activity_agent_wash.
        setContentView(R.layout.activity_agent_wash)

        setStatusBar(false,R.color.wash)
        bindOrderData()
        click()
    }

    private var userLoopBean:UserLoopBean?=null

    /**================================================================================================================================*/
    /**===========================================================初始化订单界面============================================================*/
    /**================================================================================================================================*/

    private fun bindOrderData() {

        // The caller must supply the order as JSON in the "item0" extra, because the lines below
        // dereference order with !!.
        intent.getStringExtra("item0")?.let { this.order = json.fromJson(it,Order::class.java) }
        val agent = order!!.agency
        val site = order!!.site
        // Only the value 2 changes the screen here, switching it straight to the washing view; any
        // other value keeps the layout as inflated.
        washingStatus = order!!.washingStatus


        //绑定信息
        if (agent != null) {

            if (agent.name != null) {
                tv_agent.text = agent.name
                tv_id.text = getString(R.string.washer_number) + agent.uid
            }
            // A count above 10000 is shown divided by 10000 with the w_dan suffix; exactly 10000
            // or less is shown whole with the dan suffix.
            if (tv_wash_number != null) {

                if (agent.orderCount > 10000) {

                    tv_wash_number.text = getString(R.string.kuohao) + agent.orderCount / 10000 + getString(R.string.w_dan)
                } else {

                    tv_wash_number.text = getString(R.string.kuohao) + agent.orderCount + getString(R.string.dan)
                }
            }

            if (agent.phone != null) {

                tv_assit_tel.text = agent.phone
            }
            // The agent's score drives the star display as a float.
            iv_agent_star.rating = agent.score.toFloat()
        }

        if (site?.address != null) {

            tv_wash_place.text = site.address
        }

        // The avatar is loaded with App.instance as the Glide context rather than this activity.
        GlideApp.with(App.instance).load(agent?.avatar).into(iv_agent)

        //如果不在种植状态
        if (washingStatus != 1) {

            //如果在洗车状态，更新UI
            if (washingStatus == 2) {
                showWashing()
            }
        }
        // The bar starts at 4, but rating stays 0 until updateLottery shows the bar or the listener
        // fires. The listener keeps only the integer part, so 3.5 becomes 3.
        rb_rate.rating = 4f
    }

    /**================================================================================================================================*/
    /**===========================================================点击事件============================================================*/
    /**================================================================================================================================*/

    private fun click() {
        //监听
        registerEvent()

        //拨打电话
        ll_tel.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            // The number comes from the displayed text, so it is only the tel prefix when
            // agent.phone was null.
            intent.data = Uri.parse(getString(R.string.tel) + tv_assit_tel.text)
            startActivity(intent)
        }

        //取消订单
        rl_cancel.setOnClickListener {


            val dialog = AlertDialog(this@AgentWashActivity)
            // The value 3 is the same one the 1020 handler checks before it starts a cancel.
            dialog.setData(3)//设置顾问模式信息
            dialog.show()
            //弹窗
        }


        //分星
        rb_rate.setOnRatingChangeListener { _, rate ->
            rating = rate.toInt()
        }


        //回首页
        tv_home.setOnClickListener {
            finish()
        }


        //报告问题
        ll_report.setOnClickListener {
            ReportDialog(this@AgentWashActivity).show()
        }

        //抽奖
        rl_lottery.setOnClickListener {

            // Taps act only while tv_lottery_disable is GONE, which updateLottery sets when
            // lotteryBtn.isEnable is 1.
            if (tv_lottery_disable.visibility == View.GONE) {
                //传递Id过去
                order?.let { order?.orderId }?.let {
                    startActivityWithData(LotteryActivity::class.java,
                            it)
                    // onDestroy also passes this orderId and rating to comment once the finish
                    // below takes effect.
                    mPresenter.comment(it, rating)

                }
                // The activity finishes whenever the lottery is available, even if orderId is null
                // and nothing was started.
                finish()
            }
        }
    }

    /**================================================================================================================================*/
    /**===========================================================报告结果============================================================*/
    /**================================================================================================================================*/

    override fun reportFail() {

        // Presenter callback after a failed report from the 1032 event.
        ToastUtils.instance.showToast(getString(R.string.report_error))

    }

    override fun reportSuc() {

        ToastUtils.instance.showToast(getString(R.string.report_suc))
    }

    /**================================================================================================================================*/
    /**===========================================================取消订单============================================================*/
    /**================================================================================================================================*/
    override fun cancelOrder() {
        // On success the touch block is lifted and the activity closes 400 ms later, so the toast
        // is seen first.
        ToastUtils.instance.showToast(getString(R.string.cancel_suc))
        //取消
        progressBar?.let {
            it.visibility = View.GONE
            // Clearing FLAG_NOT_TOUCHABLE restores the input that the 1020 handler blocked.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        //延时finish
        tv_cancel_order.postDelayed({ finish() }, 400)

    }

    /**
     * On failure touches are restored but the activity stays open, so the user can try again.
     */
    override fun cancelOrderFail() {
        ToastUtils.instance.showToast(getString(R.string.commit_fail))
        progressBar?.let {
            it.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    override fun onDestroy() {

        // Runs on every destroy that has an order id, including after a cancel or an error; rating
        // is 0 unless updateLottery or the star listener set it.
        order?.let { order?.orderId }?.let { mPresenter.comment(it, rating) }
        progressBar?.let {
            it.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        super.onDestroy()
    }

    /**================================================================================================================================*/
    /**===========================================================RxBus============================================================*/
    /**================================================================================================================================*/

    @SuppressLint("CheckResult")
    private fun registerEvent() {

        // bindUntilEvent ends the subscription at DESTROY, and observeOn puts handling on the main
        // thread where views are changed. Errors go to the empty consumer, which also ends the
        // stream.
        RxBus.instance
                .observeEvent(RxEvent::class.java)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ val code = it.code; val data = it.data
                    when (code) {
                        1004 -> {
                            val loopBean = data as UserLoopBean
                            // loopType 10 shows the washing view and 11 the finished view with the
                            // lottery; other loop types are ignored.
                            if (loopBean.loopType == 10){
                                //更新
                                showWashing()

                            }else if (loopBean.loopType == 11){
                                //通知更新这个抽奖按钮
                                updateLottery(loopBean)
                            }
                        }

                        1024 -> {

                            //停止洗车
                            showErrorState()
                        }
                        // Passing true makes the vararg non-empty, so the machine_error text is
                        // shown instead of start_error.
                        1025 -> {

                            //洗车出现问题
                            showErrorState(true)
                        }
                        1032 -> {
                            // reportOption and reportText are read from the companion, shared by every
                            // instance. A missing order id is sent as an empty string.
                            mPresenter.report(order?.orderId ?: "", reportOption, reportText)
                        }
                        1020 -> {

                            //取消订单
                            if (data as Int == 3) {

                                // Once the activity is finishing, the cancel request is not sent.
                                if (!isFinishing) {
                                    //显示进度条
                                    progressBar = ProgressBar(this)
                                    progressBar?.visibility = View.VISIBLE
                                    // Touches stay blocked until cancelOrder, cancelOrderFail or
                                    // onDestroy clears this flag.
                                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                                    EventUtils.write("AgencyOrderCanceled")
                                    mPresenter.cancelOrder(order?.orderId ?: "")
                                } else {
                                    // This only leaves the current event's handling; the
                                    // subscription keeps receiving later events.
                                    return@subscribe
                                }
                            }
                        }

                        1028 -> {
                            // The type check comes first here, whereas the 1020 branch casts data
                            // to Int directly.
                            if (data is Int && data == 2) {
                                AppUtils.shareWashMiniProgram()
                            }
                        }
                    }
                }, {})
    }



    //更新抽奖
    private fun updateLottery(userLoopBean: UserLoopBean) {

        this.userLoopBean = userLoopBean

        // isEnable 1 shows the active button; any other value shows the disabled label with the
        // button's title as its text.
        if (userLoopBean.lotteryBtn.isEnable == 1){
            //现在可以点击抽奖
            tv_lottery.visibility = View.VISIBLE
            tv_lottery_disable.visibility = View.GONE
        }else{

            tv_lottery_disable.text = userLoopBean.lotteryBtn.title
            //隐藏可以去抽奖的按钮
            tv_lottery.visibility = View.GONE
            tv_lottery_disable.visibility = View.VISIBLE
        }

        //资源button，洗车状态改变
        rl_center.visibility = View.GONE
        // These three lines swap in the finished layout that holds the lottery and rating
        // controls.
        ll_before_washing.visibility = View.GONE
        rl_over.visibility = View.VISIBLE
        // The stars shown count as the rating until the user changes them.
        rating = rb_rate.rating.toInt()
        //结束
        RxBus.instance.post(RxEvent(1018))
        // The finish is logged after the 1018 event is posted.
        EventUtils.write("AgencyOrderFinished")
    }


    /**================================================================================================================================*/
    /**===========================================================显示洗车中的状态============================================================*/
    /**================================================================================================================================*/


    private fun showWashing() {
        tv_status.text = getString(R.string.washing__)
        ll_tel.visibility = View.GONE
        ll_report.visibility = View.VISIBLE
        ll_before_washing.visibility = View.GONE
        // 52f is in sp, the unit setTextSize uses by default, and matches the error state.
        tv_status.textSize = 52f
        tv_status.setTextColor(resources.getColor(R.color.btn_green))
        iv_running.visibility = View.VISIBLE
        // washingStatus is kept in step with what is shown.
        washingStatus = 2
        ll_washing.visibility = View.VISIBLE

    }

    /**
     * Only whether any argument was passed matters, not its value, so showErrorState(false) also
     * shows machine_error.
     */
    private fun showErrorState(vararg isMachineError: Boolean) {

        //释放单
        RxBus.instance.post(RxEvent(1018))

        // The whole agent block is hidden in the error state, unlike the washing state, which
        // hides only parts.
        ll_root_agent.visibility = View.GONE
        ll_before_washing.visibility = View.GONE
        ll_report.visibility = View.GONE
        iv_running.visibility = View.GONE
        ll_tel.visibility = View.GONE
        if (isMachineError.isNotEmpty())
            tv_status.text = getString(R.string.machine_error)
        else
            tv_status.text = getString(R.string.start_error)
        btn_home.visibility = View.VISIBLE
        // The home button is wired only here, so it works only after an error state is shown.
        btn_home.setOnClickListener { finish() }
        ll_washing.visibility = View.GONE
        tv_back.visibility = View.VISIBLE
        tv_status.textSize = 52f
        tv_status.setTextColor(resources.getColor(R.color.btn_red))

    }

    /**
     * These fields live in the companion, so every instance shares them; the 1032 handler reads
     * them when it reports.
     */
    companion object {

        var reportOption = 0
        var reportText = ""
    }

}
