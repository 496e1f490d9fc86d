/*
 * Runs the agent wash order screen. On init it asks the presenter for nearby sites, which come
 * back through nearSites. That method fills a spinner and preselects a site, and each spinner
 * selection fetches that site's info and saves it. siteInfo then enables or disables the start
 * button and shows the combo price. Tapping start opens a payment dialog, or a phone dialog if no
 * phone is set. RxBus events carry payment and loop results, and the order saved from event 1009
 * is what startWashActivity passes on as JSON.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.AgencySiteInfo
import com.zenravik.car.bean.response.NearSites
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.Site
import com.zenravik.car.bean.response.UserLoopBean
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.AgentOrderPresenter
import com.zenravik.car.setting.AppSetting
import com.zenravik.car.ui.dialog.PayComboDialog
import com.zenravik.car.ui.dialog.PhoneDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EventUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.dismissWaitDialog
import com.zenravik.car.util.formatAmountCents
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.setTextFromRes
import com.zenravik.car.util.showWaitDialog
import com.zenravik.car.util.startActivityWithData
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_agent_order.*
import javax.inject.Inject

class AgentOrderActivity : BaseActivity(), IBaseView {

    @Inject
    lateinit var mPresenter: AgentOrderPresenter
    /**
     * Only ever appended to, so a second nearSites callback adds to the entries already held;
     * spinner positions index into this list.
     */
    private var sites = ArrayList<Site>()
    /**
     * Read with !! on the start click; it is set in nearSites before the button can be enabled.
     */
    private var site: Site? = null
    private var agencySiteInfo: AgencySiteInfo? = null
    /**
     * Set only by event 1009; event 1005 starts the wash screen only when this is non-null.
     */
    private var order: Order? = null
    private var dialog: Dialog? = null

    /**
     * initView must run first, since it sets the layout and injects mPresenter, which the later
     * steps use.
     */
    override fun init() {
        initView()
        initStatusViews()
        click()
        registerEvent()
    }

    private fun initView() {
        setContentView(R.layout.activity_agent_order)
        setStatusBar(false, R.color.bg_agent)
        injectActivity(this)
        val params = iv_holder.layoutParams
        val availableWidth = AppUtils.screenWidth - AppUtils.dpToPx(50)
        // Example: 1180 px of available width gives a width of 1000 px, and a height of 1000 * 333
        // / 325, which is 1024 after integer division.
        params.width = (availableWidth / 1.18).toInt()
        params.height = params.width * 333 / 325
        iv_holder.layoutParams = params
    }

    private fun initStatusViews() {
        // The button stays disabled until siteInfo reports an available agency.
        tv_start.isEnabled = false
        tv_start.text = getString(R.string.no_washer)
        mPresenter.fetchUserNearSites()
        tv_balance.text = "${resources.getString(R.string.balance)}${formatAmountCents(mManager.userInfo.balance)}${resources.getString(R.string.dw)}"
    }

    private fun click() {
        iv_back.setOnClickListener { finish() }
        tv_start.setOnClickListener {
            mManager.setting?.let {
                if (it.phone.isNotEmpty()) {
                    var plate = ""
                    // Uses the first saved plate, else an empty string.
                    if (it.plateNumber != null && it.plateNumber!!.isNotEmpty()) {
                        plate = it.plateNumber!![0]
                    }
                    // The !! on agencySiteInfo and site holds because only siteInfo enables this
                    // button, after it has stored agencySiteInfo.
                    dialog = PayComboDialog.showAgentPay(this, agencySiteInfo!!.combo, site!!.siteId.toString(), plate, it.phone)
                } else {
                    PhoneDialog(this).show()
                }
            }
        }
    }

    override fun nearSites(data: NearSites) {
        sites.addAll(data.sites)
        // With no sites, the spinner is left empty and the start button stays disabled.
        if (sites.isEmpty()) return
        var index = 0
        for (i in sites.indices) {
            // Picks the first site with a free machine, else index 0. Example: machineAvailable
            // values [0, 2, 3] give index 1.
            if (sites[i].machineAvailable > 0) {
                index = i
                break
            }
        }
        site = sites[index]
        val items = ArrayList<String>()
        // Preselect the current machine's site, else the last chosen site, else a nearby one
        var selection = 0
        var siteChosen = false
        // A match on the machine's site overrides any earlier choice. The saved site counts only
        // when nothing is flagged yet. Distance matches never set siteChosen, so the last such site
        // wins.
        for ((i, site) in sites.withIndex()) {
            items.add(site.name)
            if (mManager.getMachineInfo()?.siteInfo?.siteId == site.siteId) {
                selection = i
                siteChosen = true
            } else if (AppSetting.userSite == site.siteId && !siteChosen) {
                selection = i
                siteChosen = true
            } else if (!siteChosen && AppUtils.distanceMetres(AppSetting.lat?.toDouble(), AppSetting.lng?.toDouble(), site.lat.toDouble(), site.lng.toDouble()) < 100000000000L) {
                selection = i
            }
        }
        val adapter = ArrayAdapter(this, R.layout.item_spinner, items)
        adapter.setDropDownViewResource(R.layout.item_site)
        spinner.dropDownVerticalOffset = AppUtils.dpToPx(58).toInt()
        spinner.dropDownWidth = spinner.measuredWidth
        spinner.adapter = adapter
        spinner.setSelection(selection)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions match sites because items was filled from sites in the same order.
                site = sites[position]
                mPresenter.fetchSiteInfo(site!!.siteId)
                // Saved so the userSite check above can preselect this site on the next load.
                AppSetting.setUserSite(site!!.siteId)
            }
        }
    }

    override fun siteInfo(data: AgencySiteInfo) {
        agencySiteInfo = data
        if (data.agency.available > 0) {
            tv_start.text = getString(R.string.agent_start)
            tv_start.isEnabled = true

        } else {
            tv_start.text = getString(R.string.no_washer)
            tv_start.isEnabled = false
        }
        // A zero price shows the placeholder and hides tv_loading; any other price is formatted
        // from cents.
        if (data.combo.price == 0) {
            tv_prize.setTextFromRes(R.string.place_holder)
            tv_loading.visibility = View.GONE
        } else {
            tv_prize.text = formatAmountCents(data.combo.price)
            tv_loading.visibility = View.VISIBLE
        }
    }

    private fun startWashActivity() {
        // Both callers check that order is non-null first.
        startActivityWithData(AgentWashActivity::class.java, json.toJson(order))
        closeDialog()
        EventUtils.write("AgencyOrder")
    }

    private fun closeDialog() {
        // Closes the payment dialog and the payment wait dialog together.
        dialog?.dismiss()
        dismissWaitDialog()
    }

    @SuppressLint("CheckResult")
    private fun registerEvent() {
        // The subscription ends when the activity is destroyed, and results are observed on the
        // main thread because the handlers update views.
        RxBus.observeEvent(RxEvent::class.java)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.code) {
                        // user loop result
                        1005 -> {
                            closeDialog()
                            // The !! throws if the event carries no bean, and the error handler
                            // below then logs it.
                            val bean = it.data as UserLoopBean?
                            if (bean!!.loopType == 3 && order != null) {
                                startWashActivity()
                            }
                            // Posted after every loop result, whether or not the wash screen was
                            // opened.
                            RxBus.post(RxEvent(1039))
                        }
                        // order payment result
                        1009 -> {
                            order = it.data as Order?
                            if (order != null && order!!.payType == 0) {
                                startWashActivity()
                            } else {
                                showWaitDialog("支付确认中")
                            }
                        }
                        1018 -> finish()
                        // Called from the presenter to reload the phone setting that the start
                        // click checks.
                        1029 -> mPresenter.phoneSetting()
                    }
                }, {
                    it.printStackTrace()
                })
    }

}
