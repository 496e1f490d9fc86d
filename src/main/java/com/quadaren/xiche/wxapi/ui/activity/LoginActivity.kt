/*
 * Runs phone-number sign-in in two stages. Typed digits are regrouped with spaces, and the next
 * button is enabled only at 13 characters. Next asks the presenter for an SMS code, or skips the
 * request for listed numbers. showCodeSent then reveals the code field and starts a one-second
 * countdown on mHandler that turns tv_reset back into a resend link at zero. Login passes the
 * digits, the code and any TokenBean extra to the presenter, which answers through the ILoginView
 * callbacks.
 */
package com.quadaren.xiche.wxapi.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.base.BaseActivity
import com.quadaren.xiche.wxapi.bean.response.ResponseData
import com.quadaren.xiche.wxapi.bean.response.TokenBean
import com.quadaren.xiche.wxapi.presenter.LoginPresenter
import com.quadaren.xiche.wxapi.ui.iview.ILoginView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.di.module.LoginModule
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), ILoginView {
    // Carries the countdown ticks. removeCallbacksAndMessages(null) on it drops every pending
    // tick, so only one chain runs.
    var mHandler = Handler()
    // Seconds left before resend is offered. It is reset to totalCountdown when the countdown ends
    // or restarts.
    var countdown = 60
    val totalCountdown = 60

    companion object {
        /**
         * Extra key under which the login button looks for a TokenBean to send with the number and
         * code.
         */
        var extraUserInfoKey = "extra_user_info"

        fun launch(context: Activity) {
            val intent = Intent(context, LoginActivity::class.java)
            context.overridePendingTransition(R.anim.anim_splash_out, R.anim.anim_hold)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var mPresenter: LoginPresenter

    @Inject
    lateinit var mConetext: Context

    override fun init() {
        setContentView(R.layout.activity_login)
        // Injection follows setContentView and precedes listener binding, so mPresenter and
        // mConetext are set before any click or tick uses them.
        App.instance.applicationComponent.loginComponent(LoginModule(this)).injectLoginActivity(this)
        setupPhoneWatcher()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        btn_next.setOnClickListener { onClick(it) }
        btn_login.setOnClickListener {
            // An empty code stops here with a toast, and the presenter is not called.
            if (et_input_code.text.toString().isEmpty()) {
                ToastUtils.showToast(getString(R.string.please_code))
                return@setOnClickListener
            }
            var tokenBean = TokenBean()
            // Without this extra, a new empty TokenBean is sent instead.
            if (intent != null && intent.extras != null && intent.extras!!.get(extraUserInfoKey) != null) {
                tokenBean = intent.extras!!.get(extraUserInfoKey) as TokenBean
            }
            mPresenter.signIn(getPhoneNumber(), et_input_code.text.toString(), tokenBean)
        }
        tv_reset.setOnClickListener { onClick(it) }
        // Makes links inside tv_service's text clickable.
        tv_service.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setupPhoneWatcher() {
        et_input_phone_number.requestFocus()
        et_input_phone_number.afterTextChanged({ updateNextButton(et_input_phone_number, it) }, { formatPhoneInput(et_input_phone_number, it) })
    }

    // Groups the digits as 3-4-rest. For example, "13812345678" becomes "138 1234 5678" and "1381"
    // becomes "138 1"; up to three digits the text stays as typed.
    private fun formatPhoneInput(et_input_phone_number: EditText?, phone: String) {
        val digits = phone.replace(" ", "").trim()

        val newText = when {
            digits.length > 7 -> "${digits.substring(0, 3)} ${digits.substring(3, 7)} ${digits.substring(7)}"
            digits.length > 3 -> "${digits.substring(0, 3)} ${digits.substring(3)}"
            else -> phone
        }
        // Formatted text maps back to itself, so setText runs only when the grouping changes. The
        // cursor is then moved to the end.
        if (newText != phone) {
            et_input_phone_number?.setText(newText)
            et_input_phone_number?.setSelection(newText.length)
        }
    }

    // Numbers in this list skip the SMS request, and both next and resend go straight to
    // showCodeSent.
    private val testPhoneNumbers = arrayOf("18688888888", "18600000000", "18666666666", "18888888888")

    // Strips the grouping spaces, so "138 1234 5678" gives "13812345678".
    private fun getPhoneNumber(): String {
        return et_input_phone_number.text.toString().replace(" ", "").trim()
    }

    // Each tick decrements the count, shows it and reposts itself. Starting from 60, the label
    // runs from 59 down to 0; the tick after that re-enables tv_reset as a white resend link and
    // resets countdown to 60.
    private var countdownRunnable: Runnable = object : Runnable {
        override fun run() {
            if (countdown > 0) {
                countdown--
                tv_reset.text = String.format(mConetext.resources.getText(R.string.time_code).toString(), countdown)
                mHandler.postDelayed(this, 1000)
            } else {
                tv_reset.isEnabled = true
                tv_reset.text = mConetext.resources.getText(R.string.resend).toString()
                tv_reset.setTextColor(resources.getColor(R.color.common_white))
                countdown = totalCountdown
            }
        }
    }

    override fun showCodeSent() {
        tv_service.visibility = View.GONE
        btn_next.visibility = View.GONE
        et_input_phone_number.isEnabled = false
        ll_code.visibility = View.VISIBLE
        btn_login.visibility = View.VISIBLE
        showCountdownText()
        AppUtils.showKeyboard(this, et_input_code)
        // Clearing pending ticks first keeps repeated calls from running two countdowns at once.
        mHandler.removeCallbacksAndMessages(null)
        countdown = totalCountdown
        mHandler.postDelayed(countdownRunnable, 1000)
    }

    override fun onSignedIn(status: Int) {
        // Every status, whatever its value, leads to MainActivity and closes this screen.
        MainActivity.start(this)
        finish()
    }

    // Restarts the countdown from 60 and re-enables next before showing desc.
    override fun showMessage(desc: String) {
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed(countdownRunnable, 1000)
        countdown = totalCountdown
        btn_next.isEnabled = true
        ToastUtils.showToast(desc)
    }

    /**
     * 验证码错误
     */
    override fun codeError() {
        tv_code_error.visibility = View.VISIBLE
    }

    override fun onLoginSuccess(tokenBean: TokenBean?) {
    }

    override fun onSignedOut(status: Int) {
    }

    override fun showSignInFailed() {
    }

    override fun showSignOutFailed() {
        ToastUtils.showToast(getString(R.string.login_error))
    }

    // Disables the resend link and shows the current count in the hint color.
    private fun showCountdownText() {
        tv_reset.isEnabled = false
        tv_reset.text = (String.format(mConetext.resources.getText(R.string.time_code).toString(), countdown))
        tv_reset.setTextColor(resources.getColor(R.color.input_hint))
    }

    private fun onClick(it: View) {
        when (it.id) {
            R.id.btn_next -> {
                runOnUiThread {
                    // Disabling next first blocks repeat presses until showMessage or a
                    // 13-character input enables it again.
                    btn_next.isEnabled = false
                    if (testPhoneNumbers.contains(getPhoneNumber())) {
                        showCodeSent()
                    } else {
                        mPresenter.sendSmsCode(getPhoneNumber())
                    }
                }
            }
            R.id.tv_reset -> {
                runOnUiThread {
                    // The label updates at once, but ticking only starts when showCodeSent or
                    // showMessage runs.
                    showCountdownText()
                    if (testPhoneNumbers.contains(getPhoneNumber())) {
                        showCodeSent()
                    } else {
                        mPresenter.sendSmsCode(getPhoneNumber())
                    }
                }
            }
        }
    }

    // Only et_input_phone_number is handled. A length of 13, which is 11 digits plus two spaces,
    // enables next, and any other length disables it.
    private fun updateNextButton(et_input_phone_number: View, s: String) {
        when (et_input_phone_number.id) {
            R.id.et_input_phone_number -> {
                when (s.length) {
                    13 -> {
                        btn_next.isEnabled = true
                    }
                    else -> {
                        btn_next.isEnabled = false
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the keyboard for the phone field 100 ms after resume, posted on that view.
        et_input_phone_number.postDelayed({ AppUtils.showKeyboard(this, et_input_phone_number) }, 100)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared ResponseData.isLock flag when this screen is destroyed.
        ResponseData.isLock = false
    }
}
