/*
 * Offers two ways to sign in: a WeChat authorization request through App.wxApi, sent only when
 * WeChat is installed, or the phone screen in LoginActivity. init also subscribes to RxBus for
 * RxEvent, and the screen finishes itself when an event carries code 1001. launch clears the saved
 * user info before starting this screen.
 */
package com.quadaren.xiche.wxapi.ui.activity

import android.app.Activity
import android.content.Intent
import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.base.BaseActivity
import com.quadaren.xiche.wxapi.bean.response.ResponseData
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EventUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_login_choose.*

/**
 * 登录方式选择
 */
class LoginChooseActivity : BaseActivity() {

    override fun init() {
        setContentView(R.layout.activity_login_choose)
        tv_choose_weixin_login!!.setOnClickListener {
            //微信登录
            if (AppUtils.isWeChatInstalled()) {
                EventUtils.write("WXLogin")
                val req = SendAuth.Req()
                // The snsapi_userinfo scope asks WeChat for authorization that covers the user's
                // profile. The state string travels with the request and is returned in the
                // response.
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_demo_test"
                App.wxApi.sendReq(req)
            } else {
                ToastUtils.showToast(getString(R.string.please_inatall_wx))
            }
        }
        tv_choose_phone_login.setOnClickListener {
            //手机号登录
            EventUtils.write("Login")
            // This screen stays open under LoginActivity; it is closed by the 1001 event or by the
            // user.
            LoginActivity.launch(this)
        }
        registerEvent()
    }

    private fun registerEvent() {
        RxBus.observeEvent(RxEvent::class.java).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                // Stores the subscription's Disposable in event.
                event = d
            }

            override fun onNext(any: Any) {
                val code = (any as RxEvent).code
                // Any other code is ignored.
                if (code == 1001) {
                    finish()
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared ResponseData.isLock flag when this screen is destroyed, as
        // LoginActivity also does.
        ResponseData.isLock = false
    }


    companion object {
        fun launch(context: Activity) {
            // Saves null as the user info before the choice screen opens.
            UserInfoManager.getInstance().saveUserInfo(null)
            val intent = Intent(context, LoginChooseActivity::class.java)
            context.overridePendingTransition(R.anim.anim_splash_out, R.anim.anim_hold)
            context.startActivity(intent)
        }
    }
}
