/*
 * Runs the wash tab: it shows the user's balance or VIP time, the bound or last-used wash machine
 * and a banner carousel, and it wires buttons that open the scan, recharge and share screens. On
 * setup it injects dependencies, wires the clicks and asks the presenter for the home setting and
 * the current order. It then builds the user panel, which in turn refreshes the machine panel and
 * applies settings, including the banner pager. App-wide RxBus event codes re-run those refreshes
 * while the view exists. The presenter calls back into orderUpdateSuc to reopen an ongoing order.
 * The scanType field carries the scan mode from a click to the permission callback that may start
 * the scanner later.
 */
package com.zenravik.car.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.FragmentEvent
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.base.BaseFragment
import com.zenravik.car.bean.response.Banner
import com.zenravik.car.bean.response.Order
import com.zenravik.car.di.module.GlideApp
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.WashPresenter
import com.zenravik.car.setting.AppSetting
import com.zenravik.car.ui.activity.AgentWashActivity
import com.zenravik.car.ui.activity.RechargeVipActivity
import com.zenravik.car.ui.activity.ScanActivity
import com.zenravik.car.ui.activity.SelfWashActivity
import com.zenravik.car.ui.activity.ShareVipActivity
import com.zenravik.car.ui.dialog.PopDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.handleBanner
import com.zenravik.car.util.injectFragment
import com.zenravik.car.util.startActivityForResultWithData
import com.zenravik.car.util.startActivityWithData
import com.zenravik.car.util.stripSpaces
import com.zenravik.car.util.runtimepermissions.PermissionsManager
import com.zenravik.car.util.runtimepermissions.PermissionsResultAction

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.fragment_tab_wash.*
import kotlinx.android.synthetic.main.item_top.view.*

import javax.inject.Inject

class WashTabFragment : BaseFragment(), IBaseView {

    @Inject
    lateinit var mPresenter: WashPresenter

    /**
     * Scan mode sent to ScanActivity as a string: 0 from the start button or the scan row, 1 from
     * the card row. It is kept in a field because the permission grant callback reads it after the
     * click has returned.
     */
    var scanType = 0

    @Inject
    lateinit var json: Gson

    /**
     * Opens an order screen only when orderId is non-blank after its spaces are stripped. Type 1
     * opens self wash with an extra "true" argument, type 2 opens agent wash, and any other type
     * does nothing. The order goes to the screen as Gson JSON.
     */
    override fun orderUpdateSuc(data: Order) {
        if (data.orderId.stripSpaces().isNotEmpty()) {
            if (data.orderType == 1) {
                activity?.startActivityWithData(SelfWashActivity::class.java, json.toJson(data), "true")
            } else if (data.orderType == 2) {
                activity?.startActivityWithData(AgentWashActivity::class.java, json.toJson(data))
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_tab_wash

    override fun initView2(bundle: Bundle?) {
        // Must run first, because mPresenter and json are lateinit and the calls below use
        // mPresenter.
        injectFragment(this)
        click()
        mPresenter.getHomeSetting()
        mPresenter.currentOrder()
        refreshUserUi()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the bound machine on every resume, so the panel matches whatever the manager
        // holds now.
        refreshMachineState()
    }

    private fun click() {

        iv_back.visibility = View.GONE
        tv_title.setText(R.string.app_name)
        tv_title.typeface = FontUtils.getTypeface()
        ll_rg.setOnClickListener {
            // Only posts code 1019; registerEvent here has no case for it.
            RxBus.instance.post(RxEvent(1019))
        }
        ll_start_wash.setOnClickListener {
            // Logged-in card users always go to recharge, whatever the machine state.
            if (mManager.isLogin && mManager.isCardUser) {
                activity?.let { activity?.startActivityWithData(RechargeVipActivity::class.java) }
                return@setOnClickListener
            }
            // No machine is bound (see refreshMachineState), so the button scans; otherwise it
            // only posts the event.
            if (rl_scan.visibility == View.GONE) {
                scanType = 0
                startScan()
            } else {
                RxBus.instance.post(RxEvent(1027))
            }
        }
        ll_card.setOnClickListener {
            scanType = 1
            startScan()
        }
        rl_scan.setOnClickListener {
            scanType = 0
            startScan()
        }
        tv_share.setOnClickListener {
            activity?.startActivityWithData(ShareVipActivity::class.java)
        }
        tv_recharge.setOnClickListener {
            activity?.startActivityWithData(RechargeVipActivity::class.java)
        }

        // The discount badge follows agencyIsDiscounts in the current setting.
        iv_yh.visibility = if (mManager.setting.agencyIsDiscounts) View.VISIBLE else View.GONE
    }

    /**
     * The scanner needs all four permissions. If any is missing, requestPermission asks for them
     * and its grant callback opens the scanner with the same scanType. When the fragment is
     * detached nothing happens.
     */
    private fun startScan() {
        activity?.let {
            val neededPermissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.VIBRATE
            )
            if (PermissionsManager.getInstance().hasAllPermissions(it, neededPermissions)) {
                it.startActivityForResultWithData(ScanActivity::class.java, scanType.toString())
            } else {
                requestPermission()
            }

        }
    }

    /**
     * Fills one of two layouts. Card users see the remaining VIP time in the main panel and the
     * balance-VIP row is hidden. Everyone else sees the balance in yuan there, with the VIP time
     * moved to the balance row when they are VIP. Both VIP icon views load the same URL.
     */
    private fun refreshUserUi() {
        val info = mManager.userInfo

        GlideApp.with(App.instance)
            .load(info.vipInfo.vipIconUrl)
            .into(iv_balance_vip)

        GlideApp.with(App.instance)
            .load(info.vipInfo.vipIconUrl)
            .into(iv_new_vip)

        if (mManager.isCardUser) {
            ll_balance_vip.visibility = View.GONE
            iv_new_vip.visibility = View.VISIBLE
            tv_center.text = "剩余 "


            if (mManager.isVip()) {
                ll_vip.visibility = View.VISIBLE
                tv_days.text = mManager.getVipLeftDuration()
                tv_vip_dw.text = " ${mManager.getVipLeftUnit()}"
            } else {
                ll_vip.visibility = View.GONE
            }
        } else {
            ll_vip.visibility = View.VISIBLE
            tv_center.text = "余额 "
            tv_days.text = mManager.getBalanceText()
            tv_vip_dw.text = " 元"

            if (mManager.isVip()) {
                ll_balance_vip.visibility = View.VISIBLE
                iv_new_vip.visibility = View.GONE
                tv_balance_days.text = "剩余${mManager.getVipLeftDuration()}${mManager.getVipLeftUnit()}"
            } else {
                ll_balance_vip.visibility = View.GONE
                iv_new_vip.visibility = View.VISIBLE
            }
        }
        // The machine panel and the banners are rebuilt on every user refresh, so event codes
        // 1002, 1026 and 1042 update them too.
        refreshMachineState()
        applySettings()
    }


    private fun applySettings() {
        val setting = mManager.setting
        // The minimum balance is passed on before the null check below.
        AppSetting.instance.setMinBalance(setting.minuteOrderMinimumBalance.toLong())
        if (setting != null) {
            if (setting.bannerList != null && setting.bannerList.isNotEmpty()) {
                // Each call with a non-empty banner list sizes the pager again and installs a new
                // adapter.
                initViewPager()
            }
        }
    }

    /**
     * The start button's click handler branches on the rl_scan visibility set here. A bound
     * machine shows its name and the wash icon. Without one the scan row is hidden, the button
     * offers scanning and the last-used machine row is considered.
     */
    private fun refreshMachineState() {
        val info = mManager.getMachineInfo()
        if (info != null) {
            rl_scan.visibility = View.VISIBLE
            ll_last.visibility = View.GONE
            tv_scan.text = info.name
            iv_wash.setImageResource(R.drawable.icon_start)
            tv_wash.text = getString(R.string.wash_car)
        } else {
            rl_scan.visibility = View.GONE

            iv_wash.setImageResource(R.drawable.icon_scan)
            tv_wash.text = getString(R.string.start_wash)
            refreshLastUsedMachine()
        }
    }

    /**
     * The row is hidden when the machine id is 0 or its name is empty; otherwise it shows a busy
     * or idle status in its colour. A null lastMachine leaves ll_last with whatever visibility it
     * already had.
     */
    private fun refreshLastUsedMachine() {
        val lastMachine = mManager.setting.lastUsedMachine
        if (lastMachine != null) {
            if (lastMachine.id == 0) {
                ll_last.visibility = View.GONE
            } else {
                ll_last.visibility = View.VISIBLE
                tv_machine.text = lastMachine.name
                if (lastMachine.name.isEmpty()) {
                    ll_last.visibility = View.GONE
                }
                if (lastMachine.inUse) {
                    tv_status.text = "忙碌"
                    activity?.resources?.getColor(R.color.btn_yellow)?.let {
                        tv_status.setTextColor(it)
                    }
                } else {
                    tv_status.text = "空闲"
                    activity?.resources?.getColor(R.color.empty_use)?.let {
                        tv_status.setTextColor(it)
                    }
                }

            }
        }
    }


    /**
     * The activity is captured once, so the grant callback does not depend on the fragment still
     * being attached. A denial does nothing, and the user stays on this screen.
     */
    private fun requestPermission() {
        val activity = this.activity ?: return
        val permissionResultAction = object : PermissionsResultAction() {
            override fun onGranted() {
                activity.startActivityForResultWithData(ScanActivity::class.java, scanType.toString())
            }

            override fun onDenied(permission: String) {
            }
        }
        PermissionsManager.getInstance().checkPermissions(this.activity, permissionResultAction)
    }


    /**
     * Worked example: a 1080 px screen where 16 dp is 48 px gives a banner width of 1032 and a
     * height of 1032*148/335 = 455 (integer division). The pager is 860 x 379, and the container
     * is full width by 455. Children are not clipped, so the neighbouring pages show in the margin
     * around the smaller pager.
     */
    private fun initViewPager() {
        val params = rl_root.layoutParams
        params.width = AppUtils.screenWidth
        val bannerWidth = AppUtils.screenWidth - AppUtils.dpToPx(16).toInt()
        val bannerHeight = bannerWidth * 148 / 335

        params.height = bannerHeight
        rl_root.layoutParams = params
        val pagerParams = RelativeLayout.LayoutParams((bannerWidth.toDouble() / 1.2).toInt(),
            (bannerHeight.toDouble() / 1.2).toInt())

        vp_top.clipChildren = false
        rl_root.clipChildren = false
        vp_top.layoutParams = pagerParams


        // With one banner the adapter has a single page; otherwise the looping adapter is used.
        if (size == 1) {
            vp_top.adapter = SingerPager()
        } else {
            vp_top.adapter = MixPager()
        }
        vp_top.setPageTransformer(true, ZoomOutPageTransformer())


        vp_top.offscreenPageLimit = 2 //加载更多
        vp_top.pageMargin = AppUtils.dpToPx(20).toInt()

        vp_top.currentItem = initialPagePosition()
        // Touches on the wider container go to the pager, so swipes in the visible side margins
        // also scroll it.
        rl_root.setOnTouchListener { v, event ->
            vp_top.dispatchTouchEvent(event)
        }
    }

    /**
     * Starts far from position 0 so the user can swipe left at once. With 3 banners it gives 300,
     * and 300 % 3 = 0, the first banner.
     */
    private fun initialPagePosition(): Int {
        if (size == 1) {
            return 0
        }
        return size * 100
    }

    /**
     * The non-null assertion throws unless the setting and its banner list exist, so only read it
     * once banners are known.
     */
    val size: Int
        get() = mManager.setting?.bannerList?.size!!


    @SuppressLint("CheckResult")
    override fun registerEvent() {
        // The subscription ends at DESTROY_VIEW, and handlers run on the main thread because they
        // touch views.
        RxBus.instance.observeEvent(RxEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // react to app-wide events by their code
                when (it.code) {
                    1002 -> {
                        refreshUserUi()
                    }
                    1026 -> {
                        refreshUserUi()
                    }
                    1028 -> {
                        // Shares the mini program only when the payload is the Int 0.
                        if (it.data is Int && it.data == 0) {
                            AppUtils.shareWashMiniProgram()
                        }
                    }
                    1045 -> {

                        mPresenter.getHomeSetting()
                    }
                    1016 -> {
                        val banner = it.data as Banner
                        activity?.let { host -> host.handleBanner(banner) }
                    }
                    1037 -> {
                        // show the configured popup, if any
                        var popup = mManager.setting.popup
                        // A popup id of 0 means no popup is configured. The dialog is only built
                        // while a context is attached, and it is shown before its data is loaded.
                        if (popup.id != 0) {
                            var dialog: PopDialog? = null

                            context?.let {
                                dialog = PopDialog(it)
                            }
                            dialog?.show()
                            dialog?.loadData(popup)
                        }

                        applySettings()
                    }
                    1042 -> {
                        // Refreshes after 200 ms through the view's handler.
                        ll_vip_center.postDelayed({ refreshUserUi() }, 200)
                    }
                }


            }, {
                // Errors are printed only.
                it.printStackTrace()
            })
    }


    /**
     * The page at the centre (position = 0) is scaled to 1.2 and shrinks linearly to 1.0 at
     * position = ±1. For example, position = 0.5 gives 1.1. Pages further away stay at 1.0.
     */
    inner class ZoomOutPageTransformer : ViewPager.PageTransformer {
        override fun transformPage(view: View, position: Float) {
            // Pages outside [-1, 1] are reset to 1 so that a page that was scaled earlier does not
            // keep its size. At position 0.5 the scale is 1.1 and translationX is -2.2 px.
            if (position < -1) // [-Infinity,-1)
            {
                view.run {
                    scaleX = 1F
                    scaleY = 1F
                }
            } else if (position <= 1) // [-1,1]
            {
                // Enlarge the page as it nears the centre
                val scaleFactor = 1 + (1 - Math.abs(position)) * (1.2F - 1F)
                view.run {
                    scaleX = scaleFactor
                    if (position > 0) {
                        // Nudges each side page a few pixels toward the centre, mirrored by the
                        // sign of position.
                        translationX = (-scaleFactor) * 2
                    } else if (position < 0) {
                        translationX = (scaleFactor) * 2
                    }
                    scaleY = scaleFactor
                }
            } else { // (1,+Infinity]
                view.run {
                    scaleX = 1F
                    scaleY = 1F
                }
            }
        }
    }

    /**
     * The looping adapter reports Int.MAX_VALUE pages and maps each position onto the banner list
     * with i % size; for example, position 301 with 3 banners shows banner 1. A fresh view is
     * inflated for every page, and POSITION_NONE makes notifyDataSetChanged recreate all of them.
     */
    inner class MixPager : PagerAdapter() {
        override fun isViewFromObject(view: View, viewItem: Any): Boolean {
            return view == viewItem
        }

        override fun getCount(): Int {
            return Int.MAX_VALUE
        }

        override fun instantiateItem(container: ViewGroup, i: Int): Any {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_top, null, false)
            container.addView(view)

            val banner = mManager.setting?.bannerList?.get(i % size)

            view.iv_top.setOnClickListener {
                activity?.let { host -> host.handleBanner(banner) }
            }
            GlideApp.with(App.instance).asBitmap()
                .load(banner?.image)
                .placeholder(R.drawable.icon_place_holder)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(view.iv_top)
            return view
        }

        override fun destroyItem(container: ViewGroup, i: Int, view: Any) {
            // The cast relies on the root of item_top being a RelativeLayout.
            container.removeView(view as RelativeLayout)
        }

        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }
    }


    /**
     * Single-page adapter. Position i is always 0, so it shows banner 0.
     */
    inner class SingerPager : PagerAdapter() {
        override fun isViewFromObject(view: View, viewItem: Any): Boolean {
            return view == viewItem
        }

        override fun getCount(): Int {
            return 1
        }

        override fun instantiateItem(container: ViewGroup, i: Int): Any {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_top, null, false)
            container.addView(view)

            val banner = mManager.setting?.bannerList?.get(i % size)

            view.iv_top.setOnClickListener {
                activity?.let { host -> host.handleBanner(banner) }
            }
            GlideApp.with(App.instance).asBitmap()
                .load(banner?.image)
                .placeholder(R.drawable.icon_place_holder)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(view.iv_top)
            return view
        }

        override fun destroyItem(container: ViewGroup, i: Int, view: Any) {
            container.removeView(view as RelativeLayout)
        }
    }


    companion object {
        /**
         * Takes no arguments, and all data comes from the injected manager and presenter.
         */
        fun newInstance(): WashTabFragment {
            return WashTabFragment()
        }
    }

}
