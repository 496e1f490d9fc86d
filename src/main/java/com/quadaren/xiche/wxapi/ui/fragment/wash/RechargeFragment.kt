/*
 * Recharge screen with swipe-back that shows the user's balance and a list of recharge options
 * loaded by ActivityRechargeListPresenter. onViewCreated creates the presenter, requests the list,
 * and sets up the toolbar, the balance text and an RxBus subscription. The presenter answers
 * through showRechargeList, which binds the adapter. RxBus events with codes 1002, 1003 and 1017
 * refresh the balance, go back, or open a loading dialog. When the view is destroyed, the fragment
 * restores the window's soft-input mode, dismisses that dialog and clears its view cache.
 */
package com.quadaren.xiche.wxapi.ui.fragment.wash

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.base.BaseBackFragment
import com.quadaren.xiche.wxapi.bean.request.UserInfo
import com.quadaren.xiche.wxapi.bean.response.ActivityRechargeListBean
import com.quadaren.xiche.wxapi.bean.response.ActivityRechargeListResultBean
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.presenter.ActivityRechargeListPresenter
import com.quadaren.xiche.wxapi.ui.adpter.ActivityRechargeListAdapter
import com.quadaren.xiche.wxapi.ui.dialog.FullScreenDialogFragment
import com.quadaren.xiche.wxapi.ui.dialog.LoadingDialog
import com.quadaren.xiche.wxapi.ui.iview.IActivityRechargeListView
import com.quadaren.xiche.wxapi.util.AmountUtils
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.RxBus

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.HashMap

class RechargeFragment : BaseBackFragment(), FullScreenDialogFragment.OnConfirmListener, FullScreenDialogFragment.OnDiscardFromExtraActionListener, FullScreenDialogFragment.OnDiscardListener, IActivityRechargeListView {

    /**
     * Holds the list from the latest showRechargeList call; null until then.
     */
    private var rechargeList: java.util.ArrayList<ActivityRechargeListBean>? = null

    /**
     * Set by showLoading and cleared in releaseResources.
     */
    private var loadingDialog: LoadingDialog? = null
    private var viewCache: HashMap<Int, View?>? = null

    private var mAdapter: RecyclerView.Adapter<*>? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated layout is wrapped by attachToSwipeBack, and that wrapper becomes the
        // fragment's view.
        return attachToSwipeBack(inflater.inflate(R.layout.fragment_recharge, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created here rather than injected; this lateinit field must be set
        // before fetchRechargeList is called.
        presenter = ActivityRechargeListPresenter(this)

        presenter.fetchRechargeList()
        initViews(view)
    }

    private fun initViews(view: View) {

        // Vertical scrolling is turned off, so the RecyclerView never scrolls its items itself.
        mLayoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        view.findViewById<TextView>(R.id.toolbar_title).text = "充值"
        view.findViewById<TextView>(R.id.toolbar_title).typeface = FontUtils.getRobotoBold()
        setupBackNavigation(view.findViewById<Toolbar>(R.id.toolbar))

        // Reads the balance once during setup; event 1002 triggers later refreshes.
        updateBalanceText()

        registerEvent()
    }

    override fun onConfirm(resultBundle: Bundle?) {

    }

    override fun onDiscard() {
        Toast.makeText(context, R.string.app_name, Toast.LENGTH_SHORT).show()
    }

    override fun onDiscardFromExtraAction(actionId: Int, resultBundle: Bundle?) {
        Toast.makeText(context, actionId.toString(), Toast.LENGTH_SHORT).show()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The window belongs to the activity, so this mode stays in force for other screens until
        // onDestroyView sets it back.
        _mActivity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores pan mode on the shared activity window before dismissing any loading dialog and
        // dropping cached views.
        _mActivity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        releaseResources()
        clearViewCache()
    }

    override fun showRechargeList(resultBean: ActivityRechargeListResultBean) {

        rechargeList = resultBean.list


        // Each call builds a new adapter over the new list and replaces any earlier adapter.
        mAdapter = ActivityRechargeListAdapter(rechargeList, this)

        // Reuses the layout manager built in initViews; view!! throws if the callback arrives
        // after the view is gone.
        view!!.findViewById<RecyclerView>(R.id.rv_recharge_list).layoutManager = mLayoutManager

        view!!.findViewById<RecyclerView>(R.id.rv_recharge_list).adapter = mAdapter
    }

    override fun showEmpty() {

    }

    private fun updateBalanceText() {
        val userInfo: UserInfo? = UserInfoManager.getInstance().userInfo
        // Requires stored user info that has a balance; if either is null, the !! throws.
        val balance = userInfo?.balance!!
        // The TextView is fetched through the cache, so if the view is missing the text is simply
        // left unset.
        val tv = findViewCached(R.id.tv_recharge_balance) as TextView?
        tv?.text = AmountUtils.formatAmount(balance)
    }

    lateinit var presenter: ActivityRechargeListPresenter


    private fun registerEvent() {
        // Every RxEvent on the bus reaches onNext. Codes other than the three handled are ignored,
        // and onError and onComplete do nothing.
        RxBus.observeEvent(RxEvent::class.java).subscribe(object : Observer<Any> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                event = d
            }

            override fun onNext(o: Any) {
                val event = o as RxEvent
                when (event.code) {
                    1002 -> {
                        updateBalanceText()
                    }
                    1003 -> {
                        _mActivity.onBackPressed()
                    }
                    1017 -> {
                        // The dialog is kept in loadingDialog so that releaseResources can dismiss
                        // it when the view is destroyed.
                        showLoading("充值计算中")
                    }
                }
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    private fun showLoading(message: String) {
        loadingDialog = LoadingDialog.showDialog(_mActivity, message)
    }

    /**
     * Creates the map lazily and falls back to findViewById under the root view, returning null
     * before a view exists. Null results are retried on the next call.
     */
    override fun <T : View> findViewCached(resId: Int): T? {
        if (viewCache == null)
            viewCache = HashMap()
        var view: View? = viewCache!![resId]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(resId)
            viewCache!![resId] = view
        }
        return view as T?
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    private fun releaseResources() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    companion object {
        /**
         * The arguments bundle is empty, so the fragment takes no parameters.
         */
        fun newInstance(): RechargeFragment {
            val params = Bundle()
            val fragment = RechargeFragment()
            fragment.arguments = params
            return fragment
        }
    }


}
