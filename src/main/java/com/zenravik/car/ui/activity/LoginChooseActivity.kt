/*
 * Shows a screen that offers WeChat or phone login and, after sending a WeChat authorization
 * request, waits for the result on RxBus. An event with code 1001 carries a string that is passed
 * to the presenter's loginByWx while a wait dialog is shown, and code 1035 closes the screen. The
 * presenter reports back through loginSuccess, bindPhone or loginFail, and each of these dismisses
 * the dialog.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.widget.TextView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.LoginPresenter
import com.zenravik.car.ui.dialog.WaitDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EventUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.startActivityWithData
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * 登录方式选择
 */
class LoginChooseActivity : BaseActivity(), IBaseView {
    @Inject
    lateinit var mPresenter: LoginPresenter

    /**
     * Null until the first 1001 event, so the ?. calls in the callbacks do nothing if no WeChat
     * login has started.
     */
    var waitDialog: WaitDialog? = null

    override fun init() {
        setContentView(R.layout.activity_login_choose)
        // Injection must run before registerEvent, because a 1001 event calls mPresenter.
        injectActivity(this)
        findViewById<TextView>(R.id.tv_choose_weixin_login)!!.setOnClickListener {
            // Without WeChat installed, only a toast is shown and no request is sent.
            if (AppUtils.isWeChatInstalled) {
                EventUtils.write("WXLogin")
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_demo_test"
                // This call does not wait for a reply; the login goes on only when a 1001 event
                // arrives on the bus.
                App.wxApi.sendReq(req)
            } else {
                ToastUtils.showToast(this.getString(R.string.please_inatall_wx))
            }
        }
        findViewById<TextView>(R.id.tv_choose_phone_login).setOnClickListener {
            EventUtils.write("Login")
            startActivityWithData(LoginActivity::class.java)
        }
        registerEvent()
    }

    @SuppressLint("CheckResult")
    private fun registerEvent() {
        // The subscription ends at DESTROY and is handled on the main thread, so the dialog is
        // built on the UI thread; an error is only printed.
        RxBus.observeEvent(RxEvent::class.java)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    when (event.code) {
                        //登录
                        1001 -> {
                            // Each 1001 event builds a new dialog and replaces the stored
                            // reference.
                            waitDialog = WaitDialog(this)
                            waitDialog?.show()
                            waitDialog?.loadData("\u6b63\u5728\u767b\u5f55")
                            // The event data must be a String for this cast to succeed.
                            mPresenter.loginByWx(event.data as String)
                        }
                        1035 ->
                            finish()
                    }
                }, { it.printStackTrace() })
    }

    override fun onDestroy() {
        super.onDestroy()
        ResponseData.isLock = false
    }

    override fun loginSuccess() {
        // The dialog is dismissed only after MainActivity is started and this screen is finishing.
        startActivityWithData(MainActivity::class.java)
        finish()
        waitDialog?.dismiss()
    }

    override fun bindPhone() {
        // The screen is not finished here, so it stays behind LoginActivity.
        startActivityWithData(LoginActivity::class.java)
        waitDialog?.dismiss()
    }

    // The wait dialog cannot be cancelled by the user, so a failed WeChat login must close it.
    override fun loginFail(vararg msg: String) {
        waitDialog?.dismiss()
        // Only the first message is shown: loginFail("a", "b") shows "a", while loginFail() shows
        // the login_error string.
        ToastUtils.showToast(if (msg.isNotEmpty()) msg[0] else getString(R.string.login_error))
    }
}
