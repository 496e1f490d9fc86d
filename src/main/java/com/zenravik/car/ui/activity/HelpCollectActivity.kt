/*
 * Collects a name, a gender, a phone number, a city and a number in a form, and submits them
 * through SharePresenter. init sets up the layout and dependencies and fills in the stored phone,
 * and then click attaches the listeners. Text watchers keep the commit button enabled only while
 * all four fields have text and the phone has 11 digits. On click, the phone must also match a
 * pattern or be in testPhones before submitPropCompany is called. The presenter answers through
 * IBaseView: suc and fail show toasts, and every other callback forwards to the interface's
 * default.
 */
package com.zenravik.car.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.ActionList
import com.zenravik.car.bean.response.AgencySiteInfo
import com.zenravik.car.bean.response.CardInfo
import com.zenravik.car.bean.response.MachineInfo
import com.zenravik.car.bean.response.NearSites
import com.zenravik.car.bean.response.Order
import com.zenravik.car.bean.response.Recharge
import com.zenravik.car.bean.response.Record
import com.zenravik.car.bean.response.RecordConsume
import com.zenravik.car.bean.response.Scan
import com.zenravik.car.bean.response.UserInfo
import com.zenravik.car.bean.response.VipPage
import com.zenravik.car.bean.response.VipRecharge
import com.zenravik.car.bean.response.Voucher
import com.zenravik.car.bean.response.VoucherList
import com.zenravik.car.presenter.SharePresenter
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.addTextWatcher
import com.zenravik.car.util.bindPhoneFormatter
import com.zenravik.car.util.formatPhoneNumber
import com.zenravik.car.util.getTextWithoutSpaces
import com.zenravik.car.util.hasText
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.setGroupBackgroundColor
import com.zenravik.car.util.setTextColorFromRes
import javax.inject.Inject

class HelpCollectActivity : BaseActivity(), IBaseView {


    /**
     * Read only inside the commit click listener. Because it is lateinit, Kotlin throws
     * UninitializedPropertyAccessException if it is read before it is assigned; initTitle calls
     * injectActivity before click() registers that listener.
     */
    @Inject
    lateinit var mPresenter: SharePresenter

    // Numbers accepted even when they do not match the phone pattern
    private val testPhones = arrayOf(
        "11122222222",
        "19900001111",
        "11166666666",
    )

    /**
     * The order is required: initTitle sets the content view, and until then every findViewById in
     * click() would find no views.
     */
    override fun init() {
        initTitle()
        click()
    }

    private fun initTitle() {
        setContentView(R.layout.acticity_collection)

        injectActivity(this)

        findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.icon_back)
        findViewById<TextView>(R.id.tv_title).text = "蓝鲸车服"
        findViewById<TextView>(R.id.tv_title).setTextColorFromRes(R.color.vip_status_bac)
        findViewById<RelativeLayout>(R.id.rl_title).setGroupBackgroundColor(R.color.collect)
        setStatusBar(true, R.color.collect)
        findViewById<TextView>(R.id.tv_title).typeface = FontUtils.getTypeface()
        // The phone is filled in before click() attaches bindPhoneFormatter, so this setText does
        // not run refreshCommitEnabled. The commit button keeps its layout state until the user
        // edits a field. Later reads go through getTextWithoutSpaces, so any spaces the formatting
        // adds are removed before the length and pattern checks.
        findViewById<EditText>(R.id.et_phone).setText(mManager.userInfo.phone.formatPhoneNumber())

        AndroidBug5497Workaround.assist(this)
    }

    private fun click() {
        // Male is the default. The two tags work as a pair, and the listeners below always select
        // one and clear the other, so the submitted code is 0 when male is selected and 1
        // otherwise.
        findViewById<TextView>(R.id.tv_male).isSelected = true
        findViewById<TextView>(R.id.tv_female).isSelected = false
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {


            // An enabled button only means the phone has 11 digits; this check is stricter. For
            // example, "13812345678" passes: a leading 1, then 3, then 8, then eight more digits
            // make 11. "12812345678" has the same length but fails on its second digit, so it is
            // accepted only if it appears in testPhones; otherwise the toast below is shown.
            if (((findViewById<EditText>(R.id.et_phone).getTextWithoutSpaces()).matches(Regex("^1[3,4,5,6,7,8,9][0-9]\\d{8}\$")) ||
                        (testPhones.contains(findViewById<EditText>(R.id.et_phone).getTextWithoutSpaces())))
            ) {
                // The arguments are passed in this order: name, gender code (0 or 1), phone digits
                // without spaces, city, and the number field parsed with toInt. The result comes
                // back asynchronously through suc() or fail().
                mPresenter.submitPropCompany(
                    findViewById<EditText>(R.id.et_name).text.toString(),
                    if (findViewById<TextView>(R.id.tv_male).isSelected) 0 else 1,
                    findViewById<EditText>(R.id.et_phone).getTextWithoutSpaces(),
                    findViewById<EditText>(R.id.et_city).text.toString(),
                    findViewById<EditText>(R.id.et_number).text.toString().toInt()
                )
            } else {
                ToastUtils.showToast("请检查手机号")
            }
        }
        findViewById<TextView>(R.id.tv_male).setOnClickListener {
            findViewById<TextView>(R.id.tv_male).isSelected = true
            findViewById<TextView>(R.id.tv_female).isSelected = false
        }
        findViewById<TextView>(R.id.tv_female).setOnClickListener {
            findViewById<TextView>(R.id.tv_female).isSelected = true
            findViewById<TextView>(R.id.tv_male).isSelected = false
        }

        // Each edit to the phone re-runs the enable check through the et_phone branch.
        findViewById<EditText>(R.id.et_phone).bindPhoneFormatter {
            refreshCommitEnabled(findViewById<EditText>(R.id.et_phone))
        }

        // The other fields reuse the et_name branch, which runs the same check
        findViewById<EditText>(R.id.et_name).addTextWatcher({
            refreshCommitEnabled(findViewById<EditText>(R.id.et_name))
        })
        findViewById<EditText>(R.id.et_number).addTextWatcher({
            refreshCommitEnabled(findViewById<EditText>(R.id.et_name))
        })
        findViewById<EditText>(R.id.et_city).addTextWatcher({
            refreshCommitEnabled(findViewById<EditText>(R.id.et_name))
        })

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Tapping the scroll container hides the soft keyboard. et_city is passed as the view
        // argument whichever field has focus.
        findViewById<ScrollView>(R.id.sc_root).setOnClickListener {
            AppUtils.hideKeyboard(this@HelpCollectActivity, findViewById<EditText>(R.id.et_city))

        }

    }


    /**
     * Recomputes whether tv_commit is enabled from all four fields each time, whichever field
     * changed. For example, "138 1234 5678" reduces to 11 characters, so the button is enabled
     * once name, city and number also have text. A 10-digit phone, or any empty field, disables it
     * again. A view ID not listed here matches no branch, and the button is left as it was.
     */
    private fun refreshCommitEnabled(view: View) {
        when (view.id) {
            R.id.et_phone -> {
                findViewById<TextView>(R.id.tv_commit).isEnabled =
                    findViewById<EditText>(R.id.et_phone).getTextWithoutSpaces().length == 11
                            && findViewById<EditText>(R.id.et_city).hasText()
                            && findViewById<EditText>(R.id.et_name).hasText()
                            && findViewById<EditText>(R.id.et_number).hasText()
            }
            R.id.et_name -> {
                findViewById<TextView>(R.id.tv_commit).isEnabled =
                    findViewById<EditText>(R.id.et_phone).getTextWithoutSpaces().length == 11
                            && findViewById<EditText>(R.id.et_city).hasText()
                            && findViewById<EditText>(R.id.et_name).hasText()
                            && findViewById<EditText>(R.id.et_number).hasText()
            }
            R.id.et_number -> {
                findViewById<TextView>(R.id.tv_commit).isEnabled =
                    findViewById<EditText>(R.id.et_phone).getTextWithoutSpaces().length == 11
                            && findViewById<EditText>(R.id.et_city).hasText()
                            && findViewById<EditText>(R.id.et_name).hasText()
                            && findViewById<EditText>(R.id.et_number).hasText()
            }
        }
    }

    /**
     * From here to the end, every override except fail() and the no-argument suc() calls
     * super<IBaseView>. That qualifier picks the interface's default body for the callbacks that
     * SharePresenter may send and that this form does not handle.
     */
    override fun getMachineInfo(data: MachineInfo) {
        super<IBaseView>.getMachineInfo(data)
    }

    override fun getMachineError() {
        super<IBaseView>.getMachineError()
    }

    override fun getUserInfo(data: UserInfo) {
        super<IBaseView>.getUserInfo(data)
    }

    /**
     * On failure the activity stays open with the form still filled in, so the user can tap commit
     * again.
     */
    override fun fail() {
        ToastUtils.showToast("提交失败，请重试")
    }

    override fun getUserInfoError() {
        super<IBaseView>.getUserInfoError()
    }

    override fun recharge(data: Recharge) {
        super<IBaseView>.recharge(data)
    }

    override fun rechargeFail() {
        super<IBaseView>.rechargeFail()
    }

    override fun recordMoney(data: Record) {
        super<IBaseView>.recordMoney(data)
    }

    override fun recordMoneyFail() {
        super<IBaseView>.recordMoneyFail()
    }

    override fun recordConsume(data: RecordConsume) {
        super<IBaseView>.recordConsume(data)
    }

    override fun recordConsumeFail() {
        super<IBaseView>.recordConsumeFail()
    }

    override fun vipList(data: VipRecharge) {
        super<IBaseView>.vipList(data)
    }

    override fun vipBuy(data: Order) {
        super<IBaseView>.vipBuy(data)
    }

    override fun vipBuyFail() {
        super<IBaseView>.vipBuyFail()
    }

    override fun vipSuc(page: VipPage?) {
        super<IBaseView>.vipSuc(page)
    }

    override fun orderAgent(data: Order) {
        super<IBaseView>.orderAgent(data)
    }

    override fun orderAgentFail() {
        super<IBaseView>.orderAgentFail()
    }

    override fun siteInfo(data: AgencySiteInfo) {
        super<IBaseView>.siteInfo(data)
    }

    override fun siteInfoFail() {
        super<IBaseView>.siteInfoFail()
    }

    override fun selfOrder(data: Order) {
        super<IBaseView>.selfOrder(data)
    }

    override fun selfOrderFail() {
        super<IBaseView>.selfOrderFail()
    }

    override fun end() {
        super<IBaseView>.end()
    }

    override fun endError() {
        super<IBaseView>.endError()
    }

    override fun startSuc(data: Scan) {
        super<IBaseView>.startSuc(data)
    }

    override fun startError() {
        super<IBaseView>.startError()
    }

    /**
     * The spread operator passes the received vararg array on as separate arguments instead of as
     * one Array element.
     */
    override fun startErrorUsed(type: Int, vararg msg: Any) {
        super<IBaseView>.startErrorUsed(type, *msg)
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

    override fun codeError() {
        super<IBaseView>.codeError()
    }

    override fun loginSuccess() {
        super<IBaseView>.loginSuccess()
    }

    override fun loginFail(vararg msg: String) {
        super<IBaseView>.loginFail(*msg)
    }

    override fun logoutSuccess() {
        super<IBaseView>.logoutSuccess()
    }

    override fun logoutFail() {
        super<IBaseView>.logoutFail()
    }

    override fun cardInfo(data: CardInfo?) {
        super<IBaseView>.cardInfo(data)
    }

    override fun cardInfoFail(msg: String?) {
        super<IBaseView>.cardInfoFail(msg)
    }

    override fun actionList(data: ActionList) {
        super<IBaseView>.actionList(data)
    }

    override fun voucher(data: List<Voucher>) {
        super<IBaseView>.voucher(data)
    }

    override fun voucherFail() {
        super<IBaseView>.voucherFail()
    }

    override fun cardBuy(data: Order) {
        super<IBaseView>.cardBuy(data)
    }

    override fun cardBuyFail() {
        super<IBaseView>.cardBuyFail()
    }

    override fun orderUpdateSuc(data: Order) {
        super<IBaseView>.orderUpdateSuc(data)
    }

    override fun orderUpdateFail() {
        super<IBaseView>.orderUpdateFail()
    }

    override fun cancelOrder() {
        super<IBaseView>.cancelOrder()
    }

    override fun cancelOrderFail() {
        super<IBaseView>.cancelOrderFail()
    }

    override fun fitVoucher(data: VoucherList) {
        super<IBaseView>.fitVoucher(data)
    }

    override fun setting() {
        super<IBaseView>.setting()
    }

    override fun settingFail() {
        super<IBaseView>.settingFail()
    }

    override fun delSuc() {
        super<IBaseView>.delSuc()
    }

    override fun delFail() {
        super<IBaseView>.delFail()
    }

    override fun reportSuc() {
        super<IBaseView>.reportSuc()
    }

    override fun reportFail() {
        super<IBaseView>.reportFail()
    }

    override fun bindPhone() {
        super<IBaseView>.bindPhone()
    }

    override fun updateSuc() {
        super<IBaseView>.updateSuc()
    }

    /**
     * A successful submission shows a toast and then closes the screen. The typed values are not
     * kept anywhere in this class.
     */
    override fun suc() {
        ToastUtils.showToast("提交成功")
        finish()

    }

    override fun sendSuccess() {
        super<IBaseView>.sendSuccess()
    }

    override fun sendFail(error: String) {
        super<IBaseView>.sendFail(error)
    }

    override fun refreshOrder() {
        super<IBaseView>.refreshOrder()
    }

    override fun refreshOrderFail() {
        super<IBaseView>.refreshOrderFail()
    }

    override fun nearSites(data: NearSites) {
        super<IBaseView>.nearSites(data)
    }

    override fun nearSitesFail() {
        super<IBaseView>.nearSitesFail()
    }

    override fun loopError() {
        super<IBaseView>.loopError()
    }

    /**
     * This overload takes a payload and keeps the interface default, so only the no-argument suc()
     * closes the form.
     */
    override fun suc(data: Any) {
        super<IBaseView>.suc(data)
    }
}
