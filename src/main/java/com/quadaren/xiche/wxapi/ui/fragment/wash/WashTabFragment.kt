/*
 * Drives the wash tab, which shows the balance, a promotional banner, discount settings and entry
 * points for self-service and assisted washing. initView creates a WashPresenter, asks it for
 * banner and user-setting data, wires click handlers and subscribes to RxBus events. The presenter
 * answers through the IWashView show* and show*Failed callbacks, which update views or open the
 * page for an order already in progress. The balance view is driven from two places:
 * refreshBalance and the RxBus codes handled in registerEvent. The cashCouponPending flag links
 * the event stream to onResume, where it triggers hiding the banner.
 */
package com.quadaren.xiche.wxapi.ui.fragment.wash

import android.Manifest
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.quadaren.xiche.R
import com.zenravik.car.api.Api
import com.quadaren.xiche.wxapi.base.BaseMainFragment
import com.quadaren.xiche.wxapi.bean.request.ActionParam
import com.quadaren.xiche.wxapi.bean.request.UserSettingBean
import com.quadaren.xiche.wxapi.bean.response.ActivityTopBean
import com.quadaren.xiche.wxapi.bean.response.AssitOrderBean
import com.quadaren.xiche.wxapi.bean.response.SelfOrderBean
import com.quadaren.xiche.wxapi.bean.response.SelfOrderFixedBean
import com.quadaren.xiche.wxapi.bean.response.UserCurrentOrderBean
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.presenter.WashPresenter
import com.quadaren.xiche.wxapi.ui.activity.AssistWashShowPageActivity
import com.quadaren.xiche.wxapi.ui.activity.MainActivity
import com.quadaren.xiche.wxapi.ui.activity.ScanActivity
import com.quadaren.xiche.wxapi.ui.activity.SelfWashShowPageActivity
import com.quadaren.xiche.wxapi.ui.activity.WebViewActivity
import com.quadaren.xiche.wxapi.ui.fragment.MainFragment
import com.quadaren.xiche.wxapi.ui.fragment.mine.CashCouponListFragment
import com.quadaren.xiche.wxapi.ui.iview.IWashView
import com.quadaren.xiche.wxapi.util.AmountUtils
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import com.quadaren.xiche.wxapi.util.EventUtils
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.SpUtils
import com.zenravik.car.util.runtimepermissions.PermissionsManager
import com.zenravik.car.util.runtimepermissions.PermissionsResultAction
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_tab_wash.*
import me.yokeyword.eventbusactivityscope.EventBusActivityScope
import java.net.URLEncoder

class WashTabFragment : BaseMainFragment(), SwipeRefreshLayout.OnRefreshListener, IWashView {

    /**
     * Set in initView, which runs from onViewCreated, so it is ready before onResume uses it;
     * touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: WashPresenter
    /**
     * Set when RxEvent 1021 arrives; onResume then animates the banner away if it is still
     * visible.
     */
    private var cashCouponPending = false

    /**
     * Inflated without attaching to the container; the kotlinx synthetic view properties used
     * below resolve against this view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_wash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The presenter is built first because both fetches report back through this fragment's
        // IWashView callbacks.
        mPresenter = WashPresenter(this)
        mPresenter.fetchActivityTop()
        mPresenter.fetchUserSetting()

        toolbar_title.setText(R.string.app_name)
        val typeface = FontUtils.getRobotoBold()
        toolbar_title.typeface = typeface

        tv_cash_coupon_amount.typeface = FontUtils.getRobotoRegular()
        tv_recharge_des.typeface = FontUtils.getRobotoRegular()

        tv_go_to_balance.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Logs the page event before switching; the cast assumes the parent is a
                // MainFragment and throws ClassCastException under any other parent.
                EventUtils.write("RechargePage")
                (parentFragment as MainFragment).showFragment(RechargeFragment.newInstance())
            }
        })

        ll_assit_wash.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Nothing is opened here; the click only publishes RxEvent 1024 for whatever
                // subscriber handles that code, and this fragment's own handler ignores it.
                RxBus.post(RxEvent(1024))
            }
        })

        ll_start_wash.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val neededPermissions = arrayOf<String>(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.VIBRATE
                )
                // The scanner opens directly only when all four permissions are held; otherwise
                // requestPermission asks for them and opens it on grant.
                if (PermissionsManager.getInstance().hasAllPermissions(_mActivity, neededPermissions)) {
                    ScanActivity.startForResult(this@WashTabFragment._mActivity)
                } else {
                    requestPermission()
                }
            }
        })
        // Shows the cached balance before any event arrives, then subscribes so later events can
        // update it.
        refreshBalance()
        registerEvent()
    }

    override fun onResume() {
        super.onResume()
        // The balance is re-read on every resume, and the in-progress order is only fetched for
        // logged-in users; its result lands in showCurrentOrder.
        refreshBalance()
        if (MainActivity.isLoggedIn) {
            mPresenter.fetchUserCurrentOrder()
        }
        // Both conditions are needed: the flag says a hide was requested, and the visibility check
        // skips the animation when the banner is already gone.
        if (cashCouponPending) {
            if (ll_cash_coupon.visibility == View.VISIBLE) {
                hideCashCoupon()
            }
        }
    }

    private fun refreshBalance() {
        // The synthetic property is read into a nullable local so a missing view is skipped
        // instead of throwing.
        val tvRechargeBalance: TextView? = tv_recharge_balance
        if (tvRechargeBalance != null) {
            tvRechargeBalance.text = AmountUtils.formatAmount(UserInfoManager.getInstance().userInfo?.balance)
        }
    }

    private fun registerEvent() {
        RxBus.observeEvent(RxEvent::class.java)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        event = d
                    }

                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {

                    }

                    // Code 1000 ends the loading state, 1003 starts it, 1002 re-reads the balance
                    // and 1021 flags the banner for hiding; any other code falls through the when
                    // with no effect. The cast throws if a non-RxEvent object is delivered.
                    override fun onNext(o: Any) {
                        val event = o as RxEvent
                        when (event.code) {
                            1000 -> {
                                iv_loading.visibility = View.GONE
                                tv_recharge_balance.visibility = View.VISIBLE
                            }
                            1003 -> {
                                iv_loading.visibility = View.VISIBLE
                                // INVISIBLE rather than GONE keeps the balance's layout space, so
                                // the row does not shift while the spinner shows.
                                tv_recharge_balance.visibility = View.INVISIBLE
                                // Restores the balance after 10000 ms even if code 1000 never
                                // arrives; an earlier 1000 just makes this a no-op.
                                iv_loading.postDelayed(object : java.lang.Runnable {
                                    override fun run() {
                                        iv_loading.visibility = View.GONE
                                        tv_recharge_balance.visibility = View.VISIBLE
                                    }
                                }, 10000)
                            }
                            1002 -> {
                                refreshBalance()
                            }

                            1021 -> cashCouponPending = true
                        }
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusActivityScope.getDefault(_mActivity).unregister(this)
    }

    override fun onRefresh() {

    }

    private fun requestPermission() {
        // On grant the scanner opens as in the click handler; on denial nothing happens and the
        // user stays on this tab.
        PermissionsManager.getInstance().checkPermissions(_mActivity, object : PermissionsResultAction() {
            override fun onGranted() {
                //用户授予了所有权限
                ScanActivity.startForResult(this@WashTabFragment._mActivity)
            }

            override fun onDenied(permission: String) {
                //用户拒绝了某些权限
            }
        })
    }

    companion object {

        /**
         * The arguments bundle is empty; no state is passed in.
         */
        fun newInstance(): WashTabFragment {
            val args = Bundle()
            val fragment = WashTabFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun showCurrentOrderFailed() {

    }

    override fun showActivityTopFailed() {

    }

    override fun showUserSettingFailed() {
        // Hides the discount label and value; showUserSetting makes them visible again on a later
        // success.
        tv_zhekou_des.visibility = View.GONE
        tv_zhekou_value.visibility = View.GONE
    }

    override fun showCurrentOrder(currentOrder: UserCurrentOrderBean) {
        // The trim predicate strips every char at or below a space, so an id such as "  " counts
        // as empty and hides ll_order instead of opening a page.
        if (currentOrder.order_id != null && !currentOrder.order_id.trim({ it <= ' ' }).isEmpty()) {
            // Type 1 opens the self-wash page and type 2 the assisted page; any other type does
            // nothing and leaves ll_order as it is.
            if (currentOrder.order_type == 1) {
                // Without this check each resume that finds the same order would launch another
                // copy of the page.
                if (!SelfWashShowPageActivity.isRunning()) {
                    val selfOrderBean = SelfOrderBean()
                    selfOrderBean.order_id = currentOrder.order_id
                    val fixedBean = SelfOrderFixedBean()
                    fixedBean.combo = currentOrder.combo_info
                    // Payment is set to an empty string, since this response carries only the
                    // combo and minutes.
                    fixedBean.payment = ""
                    selfOrderBean.fixed = fixedBean
                    selfOrderBean.minute = currentOrder.minute
                    SelfWashShowPageActivity.launchWithHome(_mActivity, selfOrderBean, selfOrderBean.fixed.combo, true)
                }
            } else if (currentOrder.order_type == 2) {
                // Same duplicate-launch guard as the self-wash branch, using the assisted page's
                // isActive flag.
                if (!AssistWashShowPageActivity.isActive) {
                    val assitOrderBean = AssitOrderBean()
                    assitOrderBean.order_id = currentOrder.order_id
                    assitOrderBean.agency = currentOrder.agency
                    assitOrderBean.washing_status = currentOrder.washing_status
                    AssistWashShowPageActivity.start(_mActivity, assitOrderBean)
                }
            }

        } else {
            ll_order.visibility = View.INVISIBLE
        }
    }

    override fun showUserSetting(bean: UserSettingBean) {
        // Re-shows the discount views that showUserSettingFailed hides.
        tv_zhekou_des.visibility = View.VISIBLE
        tv_zhekou_value.visibility = View.VISIBLE
        tv_zhekou_value.text = bean.rechargeDiscount.toString()
        var servicePhone = bean.servicePhone
        // An empty service phone falls back to the fixed number before it is stored on
        // MainActivity.
        if (servicePhone.length == 0) {
            servicePhone = "400-000-0000"
        }
        MainActivity.servicePhone = servicePhone
        // Persists the minimum balance through SpUtils in the "Keep.SP" file under the key shown.
        SpUtils.putInt("Keep.SP", "getMinute_order_minimum_balance", bean.minuteOrderMinimumBalance)
    }

    override fun showActivityTop(resultBean: ActivityTopBean) {
        // A type above 0 shows the banner; tapping then opens the coupon list for 2, recharge for
        // 3 and a web page for 4, while 1 or above 4 only logs the event. A type of 0 or less
        // hides the banner.
        if (resultBean.type > 0) {
            showCashCoupon(resultBean)

            ll_cash_coupon.setOnClickListener {
                EventUtils.write("ActivityPage")
                if (resultBean.type == 2) {
                    (parentFragment as MainFragment).showFragment(CashCouponListFragment.newInstance())
                } else if (resultBean.type == 3) {
                    (parentFragment as MainFragment).showFragment(RechargeFragment.newInstance())
                } else if (resultBean.type == 4) {
                    // The request params carry activity_id. They are serialised to JSON,
                    // encrypted, then signed with the command name. The result is
                    // BASE_URL/path?cmd=ActivityVoucherWeb&sign=…&params=…&uid=…
                    var actionParam = ActionParam.transform(AppUtils.getParamWrap())
                    // The safe call means a null actionParam gets no activity_id, and Gson then
                    // serialises it as the string "null".
                    actionParam?.activity_id = resultBean.id
                    var json: String = Gson().toJson(actionParam)
                    var encrypt: String? = EncryptionUtils.encrypt(json)
                    var sign: String? = EncryptionUtils.signRequest("ActivityVoucherWeb", encrypt)
                    // userInfo is dereferenced directly here, unlike refreshBalance, so this path
                    // needs a logged-in user.
                    var url = Api.baseUrl + "/" +
                            resultBean.path + "?cmd=ActivityVoucherWeb&sign=" + URLEncoder.encode(sign,
                            "utf-8") + "&params=" + URLEncoder.encode(encrypt, "utf-8") + "&uid=" + UserInfoManager.getInstance().userInfo.uid
                    WebViewActivity.start(this@WashTabFragment._mActivity, url)
                }
            }
        } else {
            ll_cash_coupon.visibility = View.GONE
            // v_holder is hidden together with the banner; both views are always shown or hidden
            // as a pair.
            v_holder.visibility = View.GONE
        }
    }

    private fun showCashCoupon(bean: ActivityTopBean) {
        // The views become visible first; the animation then brings the banner to translation 0
        // and full alpha, starting after 200 ms and running for 400 ms.
        ll_cash_coupon.visibility = View.VISIBLE
        v_holder.visibility = View.VISIBLE
        tv_cash_coupon_amount.text = bean.title
        ll_cash_coupon.animate()
                .translationY(0f)
                .alpha(1.0f)
                .setStartDelay(200)
                .setDuration(400)
                .start()
    }

    private fun hideCashCoupon() {
        // Slides the banner up by 50 dp converted to pixels while fading it out, using the same
        // 200 ms delay and 400 ms duration as showCashCoupon.
        ll_cash_coupon.animate()
                .translationY(-AppUtils.dpToPx(50))
                .alpha(0.0f)
                .setStartDelay(200)
                .setDuration(400)
                .start()
        // Visibility changes through postDelayed rather than at once, so the banner and its
        // v_holder spacer collapse to GONE only after the slide has started.
        ll_cash_coupon.postDelayed(object : java.lang.Runnable {
            override fun run() {
                ll_cash_coupon.visibility = View.GONE
                v_holder.visibility = View.GONE
            }
        }, 400)
    }


}
