/*
 * MainActivity hosts the wash, place and mine tab fragments in a ViewPager driven by a bottom
 * TabLayout. It starts presenter requests at start-up, reacts to codes posted on RxBus, and turns
 * QR scan results into machine or card screens. Events 1000, 1036 and 1046 store a cashback,
 * voucher or VIP commodity and set the shared dialogType. showDialog runs right away when page 0
 * is showing, or later when page 0 is selected again. Scanning a machine leads through
 * requestMachineInfo, getMachineInfo and refreshMachine to one of two order paths chosen by VIP
 * status.
 */
package com.zenravik.car.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.ActionList
import com.zenravik.car.bean.response.AgencySiteInfo
import com.zenravik.car.bean.response.CardInfo
import com.zenravik.car.bean.response.Commodity
import com.zenravik.car.bean.response.MachineInfo
import com.zenravik.car.bean.response.NearSites
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.Recharge
import com.zenravik.car.bean.response.Record
import com.zenravik.car.bean.response.RecordConsume
import com.zenravik.car.bean.response.Scan
import com.zenravik.car.bean.response.UserInfo
import com.zenravik.car.bean.response.UserLoopBean
import com.zenravik.car.bean.response.VipCommodity
import com.zenravik.car.bean.response.VipPage
import com.zenravik.car.bean.response.VipRecharge
import com.zenravik.car.bean.response.Voucher
import com.zenravik.car.bean.response.VoucherList
import com.zenravik.car.event.RxEvent
import com.zenravik.car.manager.DataManager
import com.zenravik.car.presenter.MainPresenter
import com.zenravik.car.presenter.SelfOrderPresenter
import com.zenravik.car.setting.AppSetting
import com.zenravik.car.setting.Constants
import com.zenravik.car.ui.dialog.ErrorDialog
import com.zenravik.car.ui.dialog.VipDialog
import com.zenravik.car.ui.dialog.VipShareDialog
import com.zenravik.car.ui.dialog.WalletDialog
import com.zenravik.car.ui.fragment.MineTabFragment
import com.zenravik.car.ui.fragment.PlaceTabFragment
import com.zenravik.car.ui.fragment.WashTabFragment
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.ui.view.FScroller
import com.zenravik.car.ui.view.FTransformer
import com.zenravik.car.ui.view.FViewPager
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EventUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.startActivityWithData
import com.zenravik.car.util.timerOnMainThread
import com.zenravik.car.util.runtimepermissions.PermissionsManager
import com.zenravik.car.util.runtimepermissions.PermissionsResultAction

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), IBaseView {

    // Set by getMachineInfo. startSuc reads its site id and stores it as JSON in lastScan. Until a
    // machine reply arrives it is null and the site id falls back to 0.
    private var machineInfo: MachineInfo? = null

    // Filled from the bean of event 1046. A type-3 showDialog opens VipDialog only while this is
    // non-null.
    private var vipCommodity: VipCommodity? = null

    // From here to voucherFail, every override except setting forwards to the IBaseView default
    // body through super<IBaseView>. The activity adds no behaviour of its own to these callbacks.
    override fun actionList(data: ActionList) {
        super<IBaseView>.actionList(data)
    }

    override fun bindPhone() {
        super<IBaseView>.bindPhone()
    }

    override fun cancelOrder() {
        super<IBaseView>.cancelOrder()
    }

    override fun cancelOrderFail() {
        super<IBaseView>.cancelOrderFail()
    }

    override fun cardBuy(data: Order) {
        super<IBaseView>.cardBuy(data)
    }

    override fun cardBuyFail() {
        super<IBaseView>.cardBuyFail()
    }

    override fun cardInfo(info: CardInfo?) {
        super<IBaseView>.cardInfo(info)
    }

    override fun cardInfoFail(errorTip: String?) {
        super<IBaseView>.cardInfoFail(errorTip)
    }

    override fun codeError() {
        super<IBaseView>.codeError()
    }

    override fun delFail() {
        super<IBaseView>.delFail()
    }

    override fun delSuc() {
        super<IBaseView>.delSuc()
    }

    override fun end() {
        super<IBaseView>.end()
    }

    override fun endError() {
        super<IBaseView>.endError()
    }

    override fun fail() {
        super<IBaseView>.fail()
    }

    override fun fitVoucher(data: VoucherList) {
        super<IBaseView>.fitVoucher(data)
    }

    override fun getUserInfoError() {
        super<IBaseView>.getUserInfoError()
    }

    // The spread operator passes the received message array on unchanged, so zero or many messages
    // both reach the default.
    override fun loginFail(vararg msg: String) {
        super<IBaseView>.loginFail(*msg)
    }

    override fun loginSuccess() {
        super<IBaseView>.loginSuccess()
    }

    override fun logoutFail() {
        super<IBaseView>.logoutFail()
    }

    override fun logoutSuccess() {
        super<IBaseView>.logoutSuccess()
    }

    override fun loopError() {
        super<IBaseView>.loopError()
    }

    override fun nearSites(data: NearSites) {
        super<IBaseView>.nearSites(data)
    }

    override fun nearSitesFail() {
        super<IBaseView>.nearSitesFail()
    }

    override fun orderAgent(data: Order) {
        super<IBaseView>.orderAgent(data)
    }

    override fun orderAgentFail() {
        super<IBaseView>.orderAgentFail()
    }

    override fun orderUpdateFail() {
        super<IBaseView>.orderUpdateFail()
    }

    override fun orderUpdateSuc(status: Order) {
        super<IBaseView>.orderUpdateSuc(status)
    }

    override fun recharge(data: Recharge) {
        super<IBaseView>.recharge(data)
    }

    override fun rechargeFail() {
        super<IBaseView>.rechargeFail()
    }

    override fun recordConsume(data: RecordConsume) {
        super<IBaseView>.recordConsume(data)
    }

    override fun recordConsumeFail() {
        super<IBaseView>.recordConsumeFail()
    }

    override fun recordMoney(data: Record) {
        super<IBaseView>.recordMoney(data)
    }

    override fun recordMoneyFail() {
        super<IBaseView>.recordMoneyFail()
    }

    override fun refreshOrder() {
        super<IBaseView>.refreshOrder()
    }

    override fun refreshOrderFail() {
        super<IBaseView>.refreshOrderFail()
    }

    override fun reportFail() {
        super<IBaseView>.reportFail()
    }

    override fun reportSuc() {
        super<IBaseView>.reportSuc()
    }

    override fun selfOrderFail() {
        super<IBaseView>.selfOrderFail()
    }

    override fun sendFail(error: String) {
        super<IBaseView>.sendFail(error)
    }

    override fun sendSuccess() {
        super<IBaseView>.sendSuccess()
    }

    // The stored setting is new: refreshOrder posts 1037, on which the wash tab applies it.
    override fun setting() {
        refreshOrder()
    }

    override fun settingFail() {
        super<IBaseView>.settingFail()
    }

    override fun siteInfo(data: AgencySiteInfo) {
        super<IBaseView>.siteInfo(data)
    }

    override fun siteInfoFail() {
        super<IBaseView>.siteInfoFail()
    }

    override fun suc() {
        super<IBaseView>.suc()
    }

    override fun suc(data_: Any) {
        super<IBaseView>.suc(data_)
    }

    override fun trouble() {
        super<IBaseView>.trouble()
    }

    override fun troubleFail() {
        super<IBaseView>.troubleFail()
    }

    override fun update() {
        super<IBaseView>.update()
    }

    override fun updateFail() {
        super<IBaseView>.updateFail()
    }

    override fun updateSuc() {
        super<IBaseView>.updateSuc()
    }

    override fun vipBuy(data: Order) {
        super<IBaseView>.vipBuy(data)
    }

    override fun vipBuyFail() {
        super<IBaseView>.vipBuyFail()
    }

    override fun vipList(data: VipRecharge) {
        super<IBaseView>.vipList(data)
    }

    override fun vipSuc(page: VipPage?) {
        super<IBaseView>.vipSuc(page)
    }

    override fun voucher(data: List<Voucher>) {
        super<IBaseView>.voucher(data)
    }

    override fun voucherFail() {
        super<IBaseView>.voucherFail()
    }

    // Filled by injectActivity inside initView. Touching it before init has run initView throws
    // UninitializedPropertyAccessException, and loadInitialData relies on that order.
    @Inject
    lateinit var mPresenter: MainPresenter

    // Used only by refreshMachine, and only when the manager reports a VIP user.
    @Inject
    lateinit var mVipPresenter: SelfOrderPresenter

    // Set either from a scanned machine QR code (result 6) or from the manager's machine info on
    // event 1027, which falls back to 0 when that info is null. refreshMachine sends whatever
    // value is current.
    private var machineId: Int = 0

    // Copied from the event-1000 bean and handed to WalletDialog.loadData when a type-1 dialog is
    // shown.
    private var cashback: Int = 0

    // Set from the event-1036 bean. A type-2 dialog still opens when this is null, but without
    // voucher data loaded.
    private var voucher: Voucher? = null

    /** One VipDialog per main screen: it belongs to the activity that created it. */
    private var vipDialog: VipDialog? = null

    // dialogType lives in the companion, so every MainActivity instance shares it and it outlives
    // any single activity. setDialogState lets other classes set or clear the pending dialog.
    companion object {
        /** The pending dialog (1 wallet, 2 voucher, 3 VIP); VipDialog clears it when closed. */
        private var dialogType: Int = 0
        fun setDialogState(state: Int) { dialogType = state }
        /**
         * Incremented once per 1046 event and never reset here. Being static, it keeps counting
         * across activity instances.
         */
        var vipCommodityCount = 0
    }

    // initView must run first because it sets the layout and injects the presenters. The RxBus
    // subscription is registered before loadInitialData, so any event posted as a result of those
    // requests finds a subscriber.
    override fun init() {
        initView()
        registerEvent()
        registerMessageReceiver()
        loadInitialData()
    }

    // Sends the user-loop, user-info and setting requests, then registers this activity for push
    // through the manager. Replies come back through the IBaseView callbacks and RxBus events
    // handled in this class.
    fun loadInitialData() {
        mPresenter.userLoop()
        mPresenter.requestUserInfo()
        mPresenter.obtainSetting()
        mManager.setPush(this)

        // Fires once after 1000 ms; RenewalActivity opens only when the home setting has a
        // non-empty renewal card id (none is stored until the home tab's Homepage reply arrives).
        timerOnMainThread(1000).subscribe {
            if (mManager.homeSetting.vipRenewalCard?.cardId?.isNotEmpty() == true) {
                startActivityWithData(RenewalActivity::class.java)
            }
        }
    }

    // The presenter is released before super.onDestroy. The local receiver is unregistered to pair
    // with registerMessageReceiver. The RxBus subscription ends separately through
    // bindUntilEvent(DESTROY).
    override fun onDestroy() {
        mPresenter.onDestroy()
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
    }

    private fun initView() {
        // The content view must be set before the synthetic properties fvp_content and tl_bottom
        // are accessed.
        setContentView(R.layout.activity_main)
        injectActivity(this)
        val sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        fvp_content.adapter = sectionsPagerAdapter
        // setupWithViewPager rebuilds the tabs from the adapter's titles. The custom tab views are
        // therefore installed after this call, and calling it again would replace them.
        tl_bottom.setupWithViewPager(fvp_content)
        for (i in 0 until tl_bottom.tabCount) {
            tl_bottom.getTabAt(i)?.customView = createTabView(i)
        }
        tl_bottom.tabMode = TabLayout.MODE_FIXED
        // The first tab's custom view is marked selected by hand so its selector drawables show
        // the selected state at start.
        tl_bottom.getTabAt(0)?.customView?.isSelected = true
        fvp_content.setPageTransformer(true, FTransformer())
        // Reflection swaps ViewPager's private mScroller for an FScroller with a linear
        // interpolator. setDuration(100) is then called on it to set how long page changes
        // animate.
        val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
        scrollerField.isAccessible = true
        val scroller = FScroller(fvp_content.context, LinearInterpolator())
        scrollerField.set(fvp_content, scroller)
        scroller.setDuration(100)

        fvp_content.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Posts 1045 on every page change. A dialog left pending while another tab was showing
            // is displayed when the user returns to page 0.
            override fun onPageSelected(position: Int) {
                RxBus.instance.post(RxEvent(1045))
                if (position == 0 && dialogType > 0) {
                    showDialog()
                }
            }
        })
    }

    // Type 0 or any other value shows nothing. dialogType is always reset to 0 at the end, so each
    // event shows its dialog at most once. Example: event 1036 arrives while page 1 is showing,
    // which sets type 2. Swiping to page 0 shows the voucher WalletDialog and resets the type to
    // 0, so a later return to page 0 shows nothing. A type 3 with a null vipCommodity also ends at
    // 0 without showing anything.
    fun showDialog() {
        when(dialogType) {
            1 -> {
                val dialog = WalletDialog(this)
                dialog.show()
                dialog.loadData(cashback)
            } 2 -> {
                val dialog = WalletDialog(this)
                dialog.show()
                voucher?.let {
                    dialog.loadVoucherData(it)
                }
            } 3 -> {
                // The VipDialog is created lazily once and then reused for later type-3 events.
                if (vipDialog == null) {
                    vipDialog = VipDialog(this)
                }
                vipCommodity?.let {
                    vipDialog?.show()
                    vipDialog?.loadData(it)
                }
            }
        }
        dialogType = 0
    }

    // Stores the reply so that startSuc can read its site, then sends the order request for the
    // current machineId.
    override fun getMachineInfo(data: MachineInfo) {
        this.machineInfo = data
        refreshMachine()
    }

    // The route depends on mManager.isVip(). VIP users go through the SelfOrderPresenter with a
    // null first argument; everyone else goes through requestSelfHelp. Both callers set machineId
    // before calling.
    private fun refreshMachine() {
        if (mManager.isVip()) {
            mVipPresenter.selfOrderPay(null, machineId)
        } else {
            mPresenter.requestSelfHelp(machineId)
        }
    }

    // The Order is serialized with the inherited json instance and passed as the extra for
    // SelfWashActivity.
    override fun selfOrder(data: Order) {
        startActivityWithData(SelfWashActivity::class.java, json.toJson(data))
    }

    override fun getMachineError() {
        ToastUtils.instance.showToast("洗车机信息获取失败")
    }

    // Only data[0] is read. Callers must pass at least one argument, and the first must be a
    // String, for the cast to succeed.
    override fun startErrorUsed(type: Int, vararg data: Any) {
        val dialog = ErrorDialog(this)
        dialog.setDesc(type, data[0] as String)
        dialog.show()
    }

    override fun startError() {
        ToastUtils.instance.showToast(resources.getString(R.string.m_error))
    }

    // The site id falls back to 0 when machineInfo or its siteInfo is null. The last scan is saved
    // before SelfOrderActivity opens with the Scan reply as JSON.
    override fun startSuc(data: Scan) {
        AppSetting.setUserSite(machineInfo?.siteInfo?.siteId ?: 0)
        AppSetting.lastScan = json.toJson(machineInfo)
        startActivityWithData(SelfOrderActivity::class.java, json.toJson(data))
    }

    // The received UserInfo is not used here. The activity only posts 1002 so that subscribers can
    // react.
    override fun getUserInfo(userinfo: UserInfo) {
        RxBus.instance.post(RxEvent(1002))
    }

    // Both arrays are indexed by tab position, so createTabView(i) needs i between 0 and 2,
    // matching getCount of 3.
    private val titleResIds = intArrayOf(R.string.title_wash, R.string.title_place, R.string.title_mine)
    private val tabIconResIds = intArrayOf(R.drawable.selector_tab_wash, R.drawable.selector_tab_gps, R.drawable.selector_tab_mine)

    private fun createTabView(i: Int): View {
        // Inflated with a null parent; the TabLayout attaches the view once it is assigned as the
        // tab's customView.
        val tabView = LayoutInflater.from(this).inflate(R.layout.maintab_item, null)
        tabView.findViewById<TextView>(R.id.tv_tab).text = resources.getString(titleResIds[i])
        tabView.findViewById<ImageView>(R.id.iv_tab).setImageResource(tabIconResIds[i])
        return tabView
    }

    // FragmentPagerAdapter calls getItem only when no fragment for that position is already held
    // by the FragmentManager. newInstance therefore runs once per page, not on every swipe.
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment? {
            return when (position) {
                0 -> WashTabFragment.newInstance()
                1 -> PlaceTabFragment.newInstance()
                2 -> MineTabFragment.newInstance()
                else -> null
            }
        }

        /**
         * These titles only feed setupWithViewPager. The custom tab views replace what the user
         * sees.
         */
        override fun getPageTitle(position: Int): CharSequence? = when (position) {
            0 -> "1"
            1 -> "2"
            2 -> "3"
            else -> null
        }

        override fun getCount(): Int = 3
    }


    //-------------------------------------------------------------------------
    private var messageReceiver = MessageReceiver()

    inner class MessageReceiver : BroadcastReceiver() {

        // When the extra is missing, string concatenation turns the null into the text "null", so
        // the toast reads "message : null".
        override fun onReceive(context: Context, intent: Intent) {
            if ("MESSAGE_RECEIVED_ACTION" == intent.action) {
                var msg = "message : " + intent.getStringExtra("message") + "\n"
                msg += ""
                ToastUtils.instance.showToast(msg)
            }
        }
    }

    // LocalBroadcastManager delivers only broadcasts sent inside this process. The filter accepts
    // just the one action that onReceive checks.
    private fun registerMessageReceiver() {
        // 注册接收消息广播
        val messageFilter = IntentFilter()
        messageFilter.priority = 1000
        messageFilter.addAction("MESSAGE_RECEIVED_ACTION")
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, messageFilter)
    }

    // A grant does nothing. Each denied permission produces its own short toast naming it.
    private fun requestPermission() {
        val permissionsResultAction = object : PermissionsResultAction() {

            override fun onGranted() {}

            override fun onDenied(permission: String) {
                Toast.makeText(this@MainActivity, "权限 $permission 被拒绝", Toast.LENGTH_SHORT).show()
            }
        }

        PermissionsManager.getInstance().checkPermissions(this, permissionsResultAction)
    }

    // The switch is on resultCode, not requestCode. Example: a machine scan whose parameter parses
    // to "42" sets machineId to 42 and calls requestMachineInfo(42), while a non-numeric value
    // only shows a toast. For code 66, any String result is passed unchecked to CardActivity.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 6: machine QR code, 66: wash card QR code
        when(resultCode) {
            6 -> {
                val s = parseScanResult(data, Constants.midPrefix)
                if (s is String && s.toIntOrNull() != null) {
                    machineId = s.toInt()
                    mPresenter.requestMachineInfo(machineId)
                } else {
                    ToastUtils.instance.showToast("无法识别洗车机")
                }
            } 66 -> {
                val s = parseScanResult(data, Constants.cardIdPrefix)
                if (s is String) {
                    startActivityWithData(CardActivity::class.java, s)
                } else {
                    ToastUtils.instance.showToast("无法识别洗车卡")
                }
            }
        }
    }

    // Returns the parsed String, or the Int -666 for every failure; callers tell them apart with
    // an is String check. Only result_type 1 is parsed. For a prefix "k=", the parameter name
    // looked up is "k". If that lookup is empty, the text between the first "k=" and any later one
    // is used instead. When the prefix is absent, indexing [1] throws and the catch returns -666.
    private fun parseScanResult(data: Intent?, prefix: String): Any? {
        if (data != null) {
            val bundle = data.extras ?: return -666
            if (bundle.getInt("result_type") == 1) {
                val result = bundle.getString("result_string")
                return try {
                    // fall back to the text after the prefix when the URL has no such parameter
                    var param = AppUtils.getUrlParam(result, prefix.replace("=", ""))
                    if (param.isEmpty()) {
                        param = result.split(prefix)[1]
                    }
                    param
                } catch (e: Exception) {
                    -666
                }
            } else if (bundle.getInt("result_type") == 2) {
                // Result type 2 gets the same failure marker as a missing intent or bundle.
                return -666
            }
        }
        return -666
    }

    @SuppressLint("CheckResult")
    private fun registerEvent() {
        RxBus.instance.post(RxEvent(1035))

        val neededPermissions = arrayOf(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)

        if (!PermissionsManager.getInstance().hasAllPermissions(this, neededPermissions)) {
            requestPermission()
        }
        RxBus.instance.observeEvent(RxEvent::class.java)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.code) {
                        // data must be a UserLoopBean or the cast throws. The dialog shows now
                        // when page 0 is current; otherwise onPageSelected shows it later.
                        1000 -> {
                            dialogType = 1
                            val bean = it.data as UserLoopBean
                            cashback = bean.cashback
                            if (fvp_content.currentItem == 0) {
                                showDialog()
                            }
                        } 1039 -> {
                            mPresenter.requestUserInfo()
                        } 1019 -> {
                            startActivityWithData(AgentOrderActivity::class.java)
                            EventUtils.write("AgencyPage")
                        } 1027 -> {
                            // Takes the machine from the manager instead of a scan, then uses the
                            // same route as a scanned machine.
                            machineId = mManager.getMachineInfo()?.id ?: 0
                            refreshMachine()
                        } 1020 -> {
                            // data must be an Int. Only the value 12 acts: it opens
                            // LoginChooseActivity from the top activity first, then finishes all
                            // activities.
                            if (it.data as Int == 12) {
                                DataManager.getManager().getTopActivity().startActivityWithData(LoginChooseActivity::class.java)
                                DataManager.getManager().finishAllActivities()
                            }
                        } 1036 -> {
                            dialogType = 2
                            val bean = it.data as UserLoopBean
                            voucher = bean.voucher
                            if (fvp_content.currentItem == 0) {
                                showDialog()
                            }
                        } 1046 -> {
                            // The counter is bumped before the bean is cast, so it rises even if
                            // the cast then fails.
                            dialogType = 3
                            vipCommodityCount++
                            val bean = it.data as UserLoopBean
                            vipCommodity = bean.vipCommodity
                            if (fvp_content.currentItem == 0) {
                                showDialog()
                            }

                        } 1042 -> {
                            mPresenter.requestUserInfo()
                            // User info is refreshed on every 1042 event. The share dialog opens
                            // only when data is non-null, and that data must be a Commodity.
                            it.data?.let {
                                val dialog = VipShareDialog(this)
                                dialog.show()
                                dialog.load(it as Commodity)
                            }
                        } 1043 -> { //跳转到分享
                            startActivityWithData(ShareVipActivity::class.java)
                        } 1047 -> {
                            startActivityWithData(VipSendActivity::class.java)
                        }
                    }
                }, {
                    // Errors are only printed. Under RxJava rules an error ends this subscription,
                    // so no later events are handled.
                    it.printStackTrace()
                })
    }
}
