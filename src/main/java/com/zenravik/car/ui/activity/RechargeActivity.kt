/*
 * Shows a recharge screen whose list is filled from the presenter. `init` injects dependencies,
 * inflates the layout, wires the RecyclerView and back button, subscribes to bus events, and then
 * asks the presenter for the action list. The result comes back through `actionList` and is passed
 * to the adapter. While the activity is alive, bus events can close the screen, refresh one list
 * item, show a wait dialog, scroll to the top or open the VIP page.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.ActionList
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.RechargePresenter
import com.zenravik.car.ui.adpter.RechargeAdapter
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.dismissWaitDialog
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.showWaitDialog
import com.zenravik.car.util.startActivityWithData
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class RechargeActivity : BaseActivity(), IBaseView {
    @Inject
    lateinit var presenter: RechargePresenter

    private lateinit var mLayoutManager: RecyclerView.LayoutManager
    private lateinit var mAdapter: RechargeAdapter

    /**
     * Injection must run before `presenter` is used, and `setContentView` before the view lookups
     * in `initView`. The request goes last, so `mAdapter` already exists when `actionList`
     * receives data.
     */
    override fun init() {
        injectActivity(this)
        setContentView(R.layout.fragment_recharge)
        initView()
        presenter.requestActionList()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "充值"
        findViewById<TextView>(R.id.tv_title).typeface = FontUtils.getTypeface()
        initRecyclerView()
        // Refreshes only adapter position 1, here before any list data has been set.
        notifyRechargeChanged()
        registerEvent()
    }

    private fun initRecyclerView() {
        mLayoutManager = LinearLayoutManager(this)
        mAdapter = RechargeAdapter(this)
        findViewById<RecyclerView>(R.id.rv_recharge_list).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rv_recharge_list).adapter = mAdapter

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }

    /**
     * Presenter callback with loaded data; requires `initRecyclerView` to have run first, since
     * reading an uninitialized lateinit `mAdapter` throws.
     */
    override fun actionList(data: ActionList) {
        mAdapter.setActionList(data)
    }

    private fun notifyRechargeChanged() {
        mAdapter.notifyItemChanged(1)
    }

    // Reacts to event codes posted on the RxBus until the activity is destroyed
    @SuppressLint("CheckResult")
    private fun registerEvent() {
        // `bindUntilEvent` ends the subscription on DESTROY, and errors are only printed. Codes
        // not listed in the `when` are ignored.
        RxBus.instance.observeEvent(RxEvent::class.java)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it.code) {
                    1003 -> onBackPressed()
                    1002 -> notifyRechargeChanged()
                    // No event handled here closes this dialog; only `onDestroy` dismisses it.
                    1012 -> showWaitDialog("充值计算中")
                    1033 -> findViewById<RecyclerView>(R.id.rv_recharge_list)
                        .scrollToPosition(0)
                    1038 -> startActivityWithData(VipPageActivity::class.java)
                }
            }, { it.printStackTrace() })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any wait dialog an event left open when the activity is torn down.
        dismissWaitDialog()
    }
}
