/*
 * Builds a settings screen whose rows open other activities, and whose logout button shows an
 * AlertDialog set up with 5. It listens on the shared RxBus for an RxEvent with code 1020 and data
 * 5, and asks the injected LoginPresenter to log out. The presenter then calls back logoutSuccess
 * or logoutFail. In init, the layout must be set before any view lookup, and injection must run
 * before events can reach mPresenter.
 */
package com.zenravik.car.ui.activity

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zenravik.car.R
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.bean.response.ResponseData
import com.zenravik.car.event.RxEvent
import com.zenravik.car.presenter.LoginPresenter
import com.zenravik.car.ui.dialog.AlertDialog
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.FontUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.zenravik.car.util.injectActivity
import com.zenravik.car.util.startActivityWithData
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class SettingActivity : BaseActivity(), IBaseView {

    @Inject
    lateinit var mPresenter: LoginPresenter

    /**
     * Views are looked up here, so this must run after the content view is set.
     */
    override fun init() {

        setContentView(R.layout.fragment_setting_layout)

        injectActivity(this)

        findViewById<TextView>(R.id.tv_title).text = "设置"
        findViewById<TextView>(R.id.tv_title).typeface = FontUtils.getTypeface()


        findViewById<TextView>(R.id.btn_login_out).setOnClickListener {
            val dialog = AlertDialog(this)
            dialog.setData(5)
            dialog.show()
        }

        findViewById<RelativeLayout>(R.id.rl_teach).setOnClickListener {
            startActivityWithData(TeachActivity::class.java)
        }

        findViewById<RelativeLayout>(R.id.rl_address).setOnClickListener {
            startActivityWithData(AddressActivity::class.java)
        }

        findViewById<RelativeLayout>(R.id.rl_agent).setOnClickListener {
            startActivityWithData(AgentActivity::class.java)
        }

        registerEvent()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }

    }


    /**
     * ResponseData.isLock is shared state, so once it is set, further success callbacks do
     * nothing. The login screen is started from the current top activity, and then every activity
     * the manager tracks is finished.
     */
    override fun logoutSuccess() {
        if (!ResponseData.isLock) {
            ResponseData.isLock = true
            mManager.getTopActivity().startActivityWithData(LoginChooseActivity::class.java)
            mManager.finishAllActivities()
        }
    }

    override fun logoutFail() {
        ToastUtils.instance.showToast("稍后再试")
    }

    override fun sendSuccess() {

    }

    @SuppressLint("CheckResult")
    private fun registerEvent() {
        // The subscription is disposed at DESTROY, and events are handled on the main thread.
        RxBus.instance.observeEvent(RxEvent::class.java)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    // Event 1020 carrying 5 asks for logout
                    if (it.code == 1020) {
                        // A 1020 event whose data is not an Int throws here. RxJava routes that to
                        // the error handler below and ends the subscription.
                        if (it.data as Int == 5) mPresenter.logout()
                    }
                }, {
                        it.printStackTrace()
                })
    }

}
