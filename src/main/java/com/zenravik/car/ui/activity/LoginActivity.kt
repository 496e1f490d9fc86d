/*
 * Runs a phone-number and SMS-code login screen. The user enters an 11-digit number and taps the
 * resend control, which asks the presenter for a code. The presenter answers through the view
 * callbacks: sendSuccess, sendFail, codeError, loginSuccess and loginFail. One Handler drives a
 * once-per-second countdown that keeps the resend control disabled. The login button is enabled
 * only while both fields have the expected lengths.
 */
package com.zenravik.car.ui.activity

import android.content.Context
import android.os.Handler
import android.view.View
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.presenter.LoginPresenter
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.addTextWatcher
import com.zenravik.car.util.bindPhoneFormatter
import com.zenravik.car.util.getTextWithoutSpaces
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.startActivityWithData
import com.zenravik.car.util.stripSpaces
import kotlinx.android.synthetic.main.activity_login.*
import javax.inject.Inject

class LoginActivity : BaseActivity(), IBaseView {

    @Inject
    lateinit var presenter: LoginPresenter

    @Inject
    lateinit var mContext: Context

    val mHandler = Handler()
    /**
     * Seconds left on the resend timer. countdownTask lowers it, and it goes back to
     * initialCountdown when it reaches zero or when a send result arrives.
     */
    var countdown = 60
    val initialCountdown = 60

    // Numbers that skip the code request and go straight to code entry
    private val phoneWhitelist =
        arrayOf("11122222222", "11133333333", "11166666666")

    override fun init() {
        setContentView(R.layout.activity_login)
        // Injection has to happen before any listener can reach presenter, and before the
        // countdown text reads mContext.
        injectActivity(this)
        setupInputWatchers()
        click()
    }

    private fun onClick(view: View) {
        if (view.id == com.quadaren.xiche.R.id.tv_reset) {
            runOnUiThread {
                resetCountdownView()
                // Spaces added by the phone formatter are stripped first, so the whitelist is
                // compared against bare digits. A match calls sendSuccess directly and makes no
                // presenter request.
                if (phoneWhitelist.contains(et_input_phone_number.getTextWithoutSpaces())) {
                    sendSuccess()
                } else {
                    presenter.sendSmsCode(et_input_phone_number.getTextWithoutSpaces())
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        et_input_phone_number.postDelayed({
            AppUtils.showKeyboard(this, et_input_phone_number)
        }, 200)
    }

    /**
     * Each run lowers countdown by one and reposts itself after 1000 ms. Starting from 60, the
     * label shows 59 down to 0. The following run sees 0, re-enables the control, shows the resend
     * text and restores 60, so the control unlocks about 61 seconds after the send.
     */
    private val countdownTask = object : Runnable {
        override fun run() {
            if (countdown > 0) {
                countdown -= 1
                tv_reset.text = String.format(
                    mContext.resources.getText(R.string.time_code).toString(), countdown
                )
                mHandler.postDelayed(this, 1000)
            } else {
                tv_reset.isEnabled = true
                tv_reset.text = mContext.resources.getText(R.string.resend).toString()
                tv_reset.setTextColor(resources.getColor(R.color.btn_blue))
                countdown = initialCountdown
            }
        }
    }

    // region Setup: Input Watchers & UI

    private fun setupInputWatchers() {
        // This watcher and the code watcher check the same rule from opposite sides: 11 phone
        // digits and 4 code characters, with spaces removed. Because of that, editing either field
        // can turn login on or off.
        et_input_phone_number.bindPhoneFormatter { raw ->
            if (raw.isNotEmpty()) iv_clear.visibility = View.VISIBLE else iv_clear.visibility = View.GONE
            val phoneTrim = raw.stripSpaces()
            val codeTrim = et_input_code.getTextWithoutSpaces()
            btn_login.isEnabled = phoneTrim.length == 11 && codeTrim.length == 4
        }

        et_input_code.addTextWatcher({ raw ->
            val phone = et_input_phone_number.getTextWithoutSpaces()
            btn_login.isEnabled = raw.stripSpaces().length == 4 && phone.length == 11
        })

        iv_clear.setOnClickListener { et_input_phone_number.setText("") }
    }

    // endregion

    private fun click() {
        btn_login.setOnClickListener {
            val phone = et_input_phone_number.getTextWithoutSpaces()
            if (phone.length != 11) {
                ToastUtils.showToast(getString(R.string.change_phone))
                return@setOnClickListener
            }
            // The code is only checked for emptiness here and is sent as typed, without stripping
            // spaces.
            if (et_input_code.text.toString().isEmpty()) {
                ToastUtils.showToast(getString(R.string.please_code))
                return@setOnClickListener
            }
            presenter.login(phone, et_input_code.text.toString())
        }

        tv_reset.setOnClickListener { onClick(it) }
    }

    override fun sendSuccess() {
        ll_code.visibility = View.VISIBLE
        btn_login.visibility = View.VISIBLE
        // resetCountdownView clears the code field, hides the error and disables resend. All
        // pending callbacks are removed before reposting, so only one countdown chain runs and
        // repeated sends don't make the ticks faster.
        resetCountdownView()
        AppUtils.showKeyboard(this, et_input_code)
        mHandler.removeCallbacksAndMessages(null)
        countdown = initialCountdown
        mHandler.postDelayed(countdownTask, 1000)
    }

    private fun resetCountdownView() {
        tv_reset.isEnabled = false
        tv_reset.text = String.format(
            mContext.resources.getText(R.string.time_code).toString(), countdown
        )
        et_input_code.setText("")
        tv_code_error.visibility = View.GONE
        tv_reset.setTextColor(resources.getColor(R.color.input_hint))
    }

    override fun sendFail(desc: String) {
        // countdown is set back to initialCountdown before the queued first tick can run, so the
        // new countdown starts from 60.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed(countdownTask, 1000)
        countdown = initialCountdown
        ToastUtils.showToast(desc)
    }

    override fun codeError() {
        tv_code_error.visibility = View.VISIBLE
    }

    override fun loginSuccess() {
        startActivityWithData(MainActivity::class.java)
        finish()
    }

    override fun loginFail(vararg msg: String) {
        // The first message is shown when one is given; otherwise a generic login error string is
        // used.
        if (msg.isNotEmpty()) {
            ToastUtils.showToast(msg[0])
        } else {
            ToastUtils.showToast(getString(R.string.login_error))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static lock flag on ResponseData when this screen is destroyed, so the flag
        // isn't left set after the login screen closes.
        ResponseData.isLock = false
    }
}
