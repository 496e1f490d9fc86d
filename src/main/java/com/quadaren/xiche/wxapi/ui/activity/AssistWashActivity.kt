/*
 * Lets the user order an assisted car wash at a nearby site. It loads nearby sites, selects one
 * and shows its washer availability. It then takes the last three characters of a plate number and
 * opens PayComboDialog with the site's combo. The presenter drives the loading: fetchUserNearSites
 * leads to showSiteList, which calls fetchSiteInfo, which leads to showSiteInfo. showSiteInfo
 * fills siteInfo and decides whether the call button is enabled. RxBus events received in
 * registerEvent then store the resulting order in assitOrder, open AssistWashShowPageActivity,
 * show or hide dialogs, or close the screen.
 */
package com.quadaren.xiche.wxapi.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.base.BaseActivity
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.bean.response.AssitOrderBean
import com.quadaren.xiche.wxapi.bean.response.ComboBean
import com.quadaren.xiche.wxapi.bean.response.SiteBean
import com.zenravik.car.bean.response.AgencySiteInfo
import com.quadaren.xiche.wxapi.bean.response.UserLoopBean
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.presenter.AssitWashPresenter
import com.quadaren.xiche.wxapi.ui.dialog.EditTelephoneDialog
import com.quadaren.xiche.wxapi.ui.dialog.LoadingDialog
import com.quadaren.xiche.wxapi.ui.dialog.PayComboDialog
import com.quadaren.xiche.wxapi.ui.iview.IAssitWashView
import com.quadaren.xiche.wxapi.ui.view.ResizeRelativeLayout
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EventUtils
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.Utils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_assitwash.*

class AssistWashActivity : BaseActivity(), IAssitWashView, ResizeRelativeLayout.OnResizeListener {

    override fun init() {
        // setContentView must run before any synthetic view property below is touched, and
        // presenter must exist before fetchUserNearSites is called.
        setContentView(R.layout.fragment_assitwash)
        presenter = AssitWashPresenter(this)
        toolbar_title.text = "叫代洗"

        val typeface = FontUtils.getRobotoBold()
        toolbar_title.typeface = typeface

        rl_content.setOnResizeListener(this)
        // Nothing happens on a three-character plate while siteInfo or its combo is still null.
        // The combo is serialized and parsed again with Gson to turn it into a ComboBean, and the
        // voucher code is required to be non-null.
        btn_call_wash.setOnClickListener {
            // Only the last three characters of the plate number are entered
            val plateLength = et_car_num.text.toString().trim({ it <= ' ' }).length
            if (plateLength == 3) {
                if (siteInfo != null && siteInfo!!.combo != null) {
                    dialog = PayComboDialog.show(this@AssistWashActivity, Gson().fromJson(Gson().toJson(siteInfo?.combo!!), ComboBean::class.java), selectedSite?.site_id!!, -1, et_car_num.text.toString(), siteInfo?.voucher?.code!!)
                }
            } else {
                Toast.makeText(this@AssistWashActivity, "请输入车牌号后三位", Toast.LENGTH_SHORT).show()
            }
        }

        // An invalid or empty number only shows a toast and leaves tv_tel as it was.
        tv_change_telephone.setOnClickListener {
            val dialog = EditTelephoneDialog(this@AssistWashActivity)
            dialog.setData(0, object : EditPhoneInterface {
                override fun onPhoneChanged(phone: String) {
                    if (phone.isNotEmpty() && Utils.isPhoneNumber(phone)) {
                        // A valid number is shown in tv_tel.
                        tv_tel.text = phone
                    } else {
                        Toast.makeText(this@AssistWashActivity, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                    }
                }
            })
            dialog.show()
        }

        initView()
        presenter?.fetchUserNearSites()
        registerEvent()
        // The button stays disabled until showSiteInfo reports a site with a free washer.
        btn_call_wash.isEnabled = false
        val userSettingBean = UserInfoManager.getInstance().userSetting
        // Prefills the first stored plate and puts the cursor after its last character.
        if (userSettingBean != null && !userSettingBean.plateNumber.isEmpty()) {
            val carNo = userSettingBean.plateNumber[0]
            et_car_num.setText(carNo)
            et_car_num.setSelection(carNo.length)
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is requested 200 ms after resume through a post on the plate field.
        et_car_num.postDelayed({
            AppUtils.showKeyboard(this, et_car_num)
        }, 200)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the RxBus subscription stored by registerEvent, so no event handler runs after
        // destruction.
        event.dispose()
    }

    // Holds the PayComboDialog so that hideDialogs can dismiss it when payment events arrive.
    private var dialog: Dialog? = null

    interface EditPhoneInterface {
        fun onPhoneChanged(phone: String)
    }

    companion object {

        fun start(activity: Activity) {
            val intent = Intent(activity, AssistWashActivity::class.java)
            // The transition is set before startActivity is called on the calling activity.
            activity.overridePendingTransition(R.anim.anim_splash_out, R.anim.anim_hold)
            activity.startActivity(intent)
        }
    }

    private var loadingDialog: LoadingDialog? = null
    private var assitOrder: AssitOrderBean? = null
    private var keyboardShown: Boolean = false
    // Requires assitOrder to be set. It does nothing while AssistWashShowPageActivity.isActive is
    // true, so repeated events do not open it a second time. It dismisses both dialogs after
    // starting the page.
    private fun openShowPage() {
        if (!AssistWashShowPageActivity.isActive) {
            AssistWashShowPageActivity.start(this, assitOrder!!)
            hideDialogs()
            EventUtils.write("AgencyOrder")
        }
    }

    private fun showLoading(msg: String) {
        // Each call replaces loadingDialog, so hideDialogs only dismisses the most recent one.
        loadingDialog = LoadingDialog.showDialog(this, msg)
    }

    private fun hideDialogs() {
        dialog?.dismiss()
        loadingDialog?.dismiss()
    }

    override fun OnResize(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The layout shrinks while the soft keyboard is shown
        keyboardShown = oldh > h
    }

    private var presenter: AssitWashPresenter? = null

    private fun initView() {
        toolbar.title = "叫代洗"
        val phone = UserInfoManager().userInfo.phone
        tv_tel.text = phone
    }

    private var sites: ArrayList<SiteBean>? = null
    private var selectedSite: SiteBean? = null

    override fun showSiteList(siteList: ArrayList<SiteBean>) {
        // An empty list leaves selectedSite and the spinner untouched. Example: machine_available
        // values 0, 2, 5 select the second site, and all zeros keep the first.
        if (siteList.size <= 0) return
        // Prefer the first site that has a machine available
        var site: SiteBean = siteList[0]
        for (item in siteList) {
            if (item.machine_available > 0) {
                site = item
                break
            }
        }
        selectedSite = site
        // A numeric id such as "12" fetches info for 12. A non-numeric id fetches nothing, so
        // siteInfo keeps its previous value.
        site.site_id?.let {
            if (Utils.isNumeric(it)) {
                presenter?.fetchSiteInfo(it.toInt())
            }
        }
        sites = siteList
        val data = ArrayList<String?>()
        for (item in siteList) {
            data.add(item.name)
        }
        // Names are added in siteList order, so a spinner position indexes the same entry in
        // siteList.
        val adapter = ArrayAdapter<String?>(this, android.R.layout.simple_spinner_dropdown_item, data)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Choosing a site replaces selectedSite and requests that site's info again under the
            // same numeric check.
            selectedSite = siteList[position]
            selectedSite?.site_id?.let {
                if (Utils.isNumeric(it)) {
                    presenter?.fetchSiteInfo(it.toInt())
                }
            }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    }

    override fun showSitesEmpty() {
    }

    override fun showSitesError() {
    }

    private var siteInfo: AgencySiteInfo? = null

    override fun showSiteInfo(siteInfoBean: AgencySiteInfo) {
        siteInfo = siteInfoBean
        val agency = siteInfoBean.agency

        // Example: available 0 disables the button. Available 3 with washing 3 shows the washer
        // count and waitingTime / 60 as the wait, and disables the button. Available 3 with
        // washing 1 shows the clear status and enables the button.
        if (agency?.available!! <= 0) {
            tv_washer_num.visibility = View.VISIBLE
            tv_wait_time_and_status.visibility = View.GONE
            tv_washer_num.text = "您附近没有代洗师傅"
            tv_wait_time_and_status.setTextColor(resources.getColor(R.color.red_status_assit))
            btn_call_wash.isEnabled = false
        } else if (agency.available > 0 && agency.washing >= agency.available) {
            tv_washer_num.visibility = View.VISIBLE
            tv_wait_time_and_status.visibility = View.VISIBLE
            tv_washer_num.text = String.format(getString(R.string.num_washer), agency.available)
            tv_wait_time_and_status.text = String.format(getString(R.string.wait_time), agency.waitingTime / 60)
            tv_wait_time_and_status.setTextColor(resources.getColor(R.color.red_status_assit))
            btn_call_wash.isEnabled = false
        } else if (agency.available > 0 && agency.washing < agency.available) {
            tv_washer_num.visibility = View.INVISIBLE
            tv_wait_time_and_status.visibility = View.VISIBLE
            tv_wait_time_and_status.setText(R.string.waher_clear)
            tv_wait_time_and_status.setTextColor(resources.getColor(R.color.green_status_assit))
            btn_call_wash.isEnabled = true
        }

    }

    private fun registerEvent() {
        // The Disposable given in onSubscribe is kept in event so that onDestroy can end the
        // subscription.
        val event = RxBus.observeEvent(RxEvent::class.java)
        event.subscribe(object : Observer<Any> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                this@AssistWashActivity.event = d
            }

            override fun onNext(t: Any) {
                // Every posted object is cast to RxEvent, and codes other than the three below are
                // ignored.
                val rxEvent = t as RxEvent
                when (rxEvent.code) {
                    1005 -> {
                        // Dialogs are hidden on every 1005 event. The show page opens only when
                        // loop_type is 3 and an order was already stored by a 1009 event.
                        hideDialogs()

                        val userLoopBean = rxEvent.`object` as UserLoopBean
                        if (userLoopBean.loop_type == 3) {
                            if (assitOrder != null) {
                                openShowPage()
                            }
                        }
                    }
                    1023 -> {
                        // Any 1023 event closes this screen.
                        finish()
                    }
                    1009 -> {
                        // The order is stored first. A payType of 0 opens the show page at once.
                        // Any other value, or a null order, shows a loading dialog that stays
                        // until hideDialogs runs on a 1005 event.
                        assitOrder = rxEvent.`object` as AssitOrderBean?
                        if (assitOrder != null && assitOrder!!.payType == 0) {
                            openShowPage()
                        }else{
                            showLoading("支付确认中")
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {}
        })
    }
}
