/*
 * Shows the wash packages from a scan result for one machine and turns a package choice into a
 * payment or an order through event-bus messages. init injects the presenter, reads the scan
 * result and machine id from the intent, asks for machine info (which later fills siteId), fills
 * the list and subscribes to RxBus. A package of type 1 opens the pay dialog. Other types ask the
 * presenter for an order, but only when the balance is above a stored minimum. Order and payment
 * events, or the presenter's success for type 2, hand off to SelfWashShowPageActivity, dispose the
 * subscription and close this screen.
 */
package com.quadaren.xiche.wxapi.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.base.BaseActivity
import com.quadaren.xiche.wxapi.bean.request.MachineInfo
import com.quadaren.xiche.wxapi.bean.response.AssitOrderBean
import com.quadaren.xiche.wxapi.bean.response.CashCouponBean
import com.quadaren.xiche.wxapi.bean.response.ComboBean
import com.quadaren.xiche.wxapi.bean.response.ScanResultBean
import com.quadaren.xiche.wxapi.bean.response.SelfOrderBean
import com.quadaren.xiche.wxapi.bean.response.UserLoopBean
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.presenter.SelfWashPresenter
import com.quadaren.xiche.wxapi.ui.adpter.WashPackageAdapter
import com.quadaren.xiche.wxapi.ui.dialog.LoadingDialog
import com.quadaren.xiche.wxapi.ui.dialog.PayComboDialog
import com.quadaren.xiche.wxapi.ui.iview.IBeginWashView
import com.quadaren.xiche.wxapi.util.EventUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.SpUtils
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.di.module.WashModule
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class SelfWashActivity : BaseActivity(), IBeginWashView {
    /**
     * Set by the wash component in init, so it must not be used before the injection call there.
     */
    @Inject
    lateinit var washSelfPresenter: SelfWashPresenter
    private var mAdapter: RecyclerView.Adapter<*>? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * Read by PayComboDialog as text, so a package chosen before machine info arrives sends "0".
     */
    var siteId: Int = 0
        private set
    /**
     * Set by the 1008 event and read by goToShowPage; while it is null, a 1006 loop result only
     * closes the dialog and does not navigate.
     */
    private var selfOrder: SelfOrderBean? = null
    /**
     * Assigned only in showLoadingDialog, which runs when an order with a non-zero payType
     * arrives; the 1006 event dismisses it.
     */
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Set by the 1016 event; goToShowPage and fetchSelfOrderAgentSuccess both read it, so they
     * rely on a package having been chosen first.
     */
    lateinit var chooseScanOrderbean: ComboBean

    /**
     * Comes from the "machine_id" extra and defaults to 0 when the extra is missing; it is used
     * for the machine info request, the pay dialog and the order request.
     */
    var machine_id: Int = 0
        private set

    override fun init() {
        // Injection has to come first because washSelfPresenter is used a few lines below.
        App.instance.applicationComponent
                .washComponent(WashModule(this))
                .injectSelfWashActivity(this)
        setContentView(R.layout.fragment_begin_wash)
        (findViewById<View>(R.id.toolbar) as? Toolbar)?.setNavigationIcon(R.drawable.icon_back)

        (findViewById<View>(R.id.toolbar) as? Toolbar)?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.toolbar_title).setText("开始洗车")
        // This is a non-null cast, so launching without the "result" extra that start puts fails
        // here.
        val scanResultBean = intent.getSerializableExtra("result") as ScanResultBean
        machine_id = intent.getIntExtra("machine_id", 0)
        // The reply arrives later through showMachineInfo, so siteId stays 0 until then.
        washSelfPresenter.getMachineInfo(machine_id)
        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The package list comes straight from the scan result; no separate request loads it.
        mAdapter = WashPackageAdapter(scanResultBean.list)
        (findViewById<View>(R.id.rv_recharge_list) as? RecyclerView)?.layoutManager = mLayoutManager
        (findViewById<View>(R.id.rv_recharge_list) as? RecyclerView)?.adapter = mAdapter
        // Subscribed once for the screen's life; BaseActivity.onDestroy disposes `event`.
        registerEvent()

    }

    private fun registerEvent() {
        RxBus.instance
                .observeEvent(RxEvent::class.java)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        // The disposable is kept in the inherited event field so the hand-off
                        // paths can dispose it before finishing.
                        event = d
                    }

                    override fun onNext(any: Any) {
                        val rxEvent = any as RxEvent
                        when (rxEvent.code) {
                            // payment loop result
                            1006 -> {

                                dismissLoadingDialog()
                                var data = rxEvent.`object` as UserLoopBean
                                // A loop type other than 2 only hides the dialog, and the screen
                                // keeps waiting for later events.
                                if (data.loop_type == 2 && selfOrder != null) {
                                    goToShowPage()
                                }

                            }
                            // self-wash order created
                            1008 -> {
                                selfOrder = rxEvent.`object` as SelfOrderBean
                                // With payType 0 the screen moves on at once; any other payType
                                // shows the loading dialog and waits for a 1006 loop result.
                                if (selfOrder!!.payType == 0) {
                                    if (selfOrder != null) {
                                        goToShowPage()
                                    }
                                } else {

                                    showLoadingDialog("支付中...")
                                }

                            }
                            // wash package chosen
                            1016 -> {
                                chooseScanOrderbean = rxEvent.`object` as ComboBean
                                if (chooseScanOrderbean.type == 1) {
                                    // The return leaves onNext for this event only; the
                                    // subscription stays active for later events.
                                    if (this@SelfWashActivity.isFinishing) {
                                        return
                                    }
                                    // siteId is turned into text by concatenation, so a siteId of
                                    // 12 is passed as "12".
                                    PayComboDialog.show(this@SelfWashActivity,
                                            chooseScanOrderbean, "" + siteId,machine_id)

                                } else {
                                    // The minimum comes from the "Keep.SP" preferences, or 0 when
                                    // it is absent; the check is strict, so with a minimum of 10 a
                                    // balance of exactly 10 gets the error toast.
                                    val limit = SpUtils.getInt("Keep.SP", "getMinute_order_minimum_balance") ?: 0
                                    if (UserInfoManager.getInstance().userInfo.balance > limit) {
                                        EventUtils.write("TimingOrder")
                                        // The result comes back through fetchSelfOrderAgentSuccess
                                        // or fetchSelfOrderAgentFail.
                                        washSelfPresenter.fetchWashSelfOrderAgent(chooseScanOrderbean,machine_id)
                                    } else {
                                        val error = getString(R.string.balance_error)
                                        ToastUtils.showToast(error)
                                    }
                                }

                            }
                        }

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                })
    }

    private fun goToShowPage() {
        // The guard stops a second launch when both events reach here; if the page is already
        // running, this screen stays open and stays subscribed.
        if (!SelfWashShowPageActivity.isRunning()) {
            SelfWashShowPageActivity.launch(this, selfOrder!!, chooseScanOrderbean)
            // Disposing before finish stops later bus events from reaching a closed screen.
            event.dispose()
            finish()
        }
    }

    private fun showLoadingDialog(msg: String) {
        loadingDialog = LoadingDialog.showDialog(this, msg)
    }

    private fun dismissLoadingDialog() {
        loadingDialog.dismiss()
    }


    /**
     * This is the presenter's reply to getMachineInfo from init, and siteId is its only use here.
     */
    override fun showMachineInfo(data: MachineInfo) {
        siteId = data.siteInfo.siteId
    }

    /**
     * The empty callbacks below satisfy IBeginWashView; these results cause no action on this
     * screen.
     */
    override fun fetchOrderAgentFail() {
    }

    override fun fetchOrderAgentSuccess(sites: AssitOrderBean) {
    }

    override fun showOrderNotSent() {
    }

    override fun fetchVoucherSuitedSuccess(cashCouponList: ArrayList<CashCouponBean>) {
    }

    override fun fetchVoucherSuitedFail() {
    }

    /**
     * Only type 2 packages hand off here, using the order returned by the presenter rather than
     * selfOrder and without the isRunning check.
     */
    override fun fetchSelfOrderAgentSuccess(sites: SelfOrderBean) {
        if (chooseScanOrderbean.type == 2) {
            SelfWashShowPageActivity.launch(this, sites, chooseScanOrderbean)
            event.dispose()
            finish()
        }
    }

    override fun fetchSelfOrderAgentFail() {
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    companion object {
        /**
         * Puts the two extras that init reads back; the transition is overridden on the calling
         * activity before the new one starts.
         */
        fun start(activity: Activity, scanResult: ScanResultBean, machineId: Int) {
            val payIntent = Intent(activity, SelfWashActivity::class.java)
            payIntent.putExtra("result", scanResult)
            payIntent.putExtra("machine_id",machineId)
            activity.overridePendingTransition(R.anim.anim_splash_out, R.anim.anim_hold)
            activity.startActivity(payIntent)
        }
    }


}
