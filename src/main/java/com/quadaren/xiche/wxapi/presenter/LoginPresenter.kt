/*
 * Runs the phone-code login, the openid login and the logout calls for an ILoginView. Each public
 * method builds a parameter object from AppUtils.getParamWrap() and serializes it with the
 * injected Gson. It then encrypts and signs it under an action name, and sends it through the
 * injected APIService on an IO thread, observing on the main thread. Every subscription goes to
 * addSubscription, and a private handler turns the ResponseData into view callbacks and
 * UserInfoManager updates. The injected fields are lateinit, so injection must finish before any
 * request method runs.
 */
package com.quadaren.xiche.wxapi.presenter

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.api.APIService
import com.quadaren.xiche.wxapi.bean.request.LoginParam
import com.quadaren.xiche.wxapi.bean.request.LoginParamWX
import com.quadaren.xiche.wxapi.bean.request.SmsParam
import com.quadaren.xiche.wxapi.bean.request.UserInfo
import com.quadaren.xiche.wxapi.bean.response.LogoutBean
import com.quadaren.xiche.wxapi.bean.response.ResponseData
import com.quadaren.xiche.wxapi.bean.response.TokenBean
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.ui.iview.ILoginView
import com.quadaren.xiche.wxapi.util.AppUtils
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The view arrives through the constructor and receives every result callback; the other
 * dependencies are field-injected after construction.
 */
class LoginPresenter @Inject
constructor(private val mView: ILoginView) : BasePresenter<ILoginView>() {

    @Inject
    lateinit var json: Gson
    @Inject
    lateinit var mApi: APIService
    @Inject
    lateinit var context: Context

    override fun init() {

    }

    // Requests an SMS code for phone with type fixed at 1. Empty encryption or signing output, and
    // any network error, both show the generic u_error string; in the first case no request is
    // sent.
    fun sendSmsCode(phone: String) {
        // The !! throws a NullPointerException at once if transform returns null.
        val smsParam = SmsParam.CREATOR.transform(AppUtils.getParamWrap())
        smsParam!!.phone = phone
        smsParam.type = 1
        val data = json.toJson(smsParam)
        val param = EncryptionUtils.encrypt(data)
        val sign = EncryptionUtils.signRequest("SmsSend", param)
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(param)) {
            mView.showMessage(context.getString(R.string.u_error))
        } else {
            // The third argument is an empty string here, where signOut passes the stored uid.
            val subscription = mApi.sendRequest("SmsSend", param, "", sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data: ResponseData? -> onSmsResponse(data) }) { throwable: Throwable? -> mView.showMessage(context.getString(R.string.u_error)) }
            addSubscription(subscription)
        }
    }

    private fun onSmsResponse(data: ResponseData?) {
            // On success the view is told the code was sent. A null desc falls back to the
            // generic error string.
            if (data!!.isSuccess) {
                mView.showCodeSent()
            } else {
                mView.showMessage(if (data.desc == null) context.getString(R.string.u_error) else data.desc!!)
            }
    }

    // Logs in with phone and SMS code, also forwarding openid, access_token and code from
    // tokenBean. One source of such a token is onSignInByOpenidResponse, which stores the code on
    // it before handing it to the view. The avatar is always sent as an empty string.
    fun signIn(phone: String, code: String, tokenBean: TokenBean) {
        val loginParam = LoginParam.CREATOR.transform(AppUtils.getParamWrap())
        loginParam!!.phone = phone
        loginParam.captcha = code
        loginParam.avatar = ""
        loginParam.openid = tokenBean.openid
        loginParam.access_token = tokenBean.access_token
        loginParam.code = tokenBean.code
        val data = json.toJson(loginParam)
        val param = EncryptionUtils.encrypt(data)
        val sign = EncryptionUtils.signRequest("SignIn", param)
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(param)) {
            mView.showSignInFailed()
        } else {
            val subscription = mApi.sendRequest("SignIn", param, "", sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data: ResponseData? -> onSignInResponse(data) }) { throwable: Throwable? -> mView.showSignInFailed() }
            addSubscription(subscription)
        }
    }

    // Checks run in a fixed order: null response, then status 144 as codeError, then whether the
    // payload parses as UserInfo, then isSuccess. For example, status 144 gives codeError even if
    // a user payload is present. Only a parsed UserInfo with isSuccess is saved before onSignedIn
    // receives its status.
    private fun onSignInResponse(data: ResponseData?) {
            if (data == null) {
                mView.showSignInFailed()
            } else if (data.status == 144) {
                mView.codeError()
            } else {
                val userInfo = data.getData(UserInfo::class.java)
                if (userInfo == null) {
                    mView.showSignInFailed()
                } else if (data.isSuccess) {
                    UserInfoManager.getInstance().saveUserInfo(userInfo)
                    mView.onSignedIn(userInfo.status)
                } else {
                    mView.showSignInFailed()
                }
            }
    }

    // Logs in with only a code; the code is also passed to the response handler so it can be
    // attached to a returned token.
    fun signInByOpenid(code: String) {
        val loginParam = LoginParamWX.CREATOR.transform(AppUtils.getParamWrap())
        loginParam!!.code = code
        val data = json.toJson(loginParam)
        val param = EncryptionUtils.encrypt(data)
        val sign = EncryptionUtils.signRequest("SignInByOpenid", param)
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(param)) {
            mView.showSignInFailed()
        } else {
            val subscription = mApi.sendRequest("SignInByOpenid", param, "", sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data: ResponseData? -> onSignInByOpenidResponse(data, code) }) { throwable: Throwable? -> mView.showSignInFailed() }
            addSubscription(subscription)
        }
    }

    // Follows the same order as onSignInResponse, with one extra step: a TokenBean whose uid is
    // "0" is checked before UserInfo.
    private fun onSignInByOpenidResponse(data: ResponseData?, code: String) {
            if (data == null) {
                mView.showSignInFailed()
            } else if (data.status == 144) {
                mView.codeError()
            } else {
                val tokenBean = data.getData(TokenBean::class.java)
                // A uid of "0" hands the token back to the view together with the code
                if (tokenBean != null && tokenBean.uid.equals("0")) {
                    // signIn later reads tokenBean.code, so the code is copied onto the token
                    // before it goes to the view.
                    tokenBean.code = code
                    mView.onLoginSuccess(tokenBean)
                    // Returning here skips the UserInfo parse, so nothing is saved to
                    // UserInfoManager on this path.
                    return
                }
                // Any other payload, including a TokenBean with a different uid, is read again as
                // UserInfo from the same response.
                val userInfo = data.getData(UserInfo::class.java)
                if (userInfo == null) {
                    mView.showSignInFailed()
                } else if (data.isSuccess) {
                    UserInfoManager.getInstance().saveUserInfo(userInfo)
                    mView.onSignedIn(userInfo.status)
                } else {
                    mView.showSignInFailed()
                }
            }
    }

    // Sends the stored uid as the third sendRequest argument, unlike the two login calls. The
    // parameter object carries only the wrapped fields.
    fun signOut() {
        val loginParam = LoginParam.CREATOR.transform(AppUtils.getParamWrap())!!
        val data = json.toJson(loginParam)
        val param = EncryptionUtils.encrypt(data)
        val sign = EncryptionUtils.signRequest("SignOut", param)
        val uid = UserInfoManager.getInstance().userInfo.uid
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(param)) {
            mView.showSignOutFailed()
        } else {
            val subscription = mApi.sendRequest("SignOut", param, uid, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data: ResponseData? -> onSignOutResponse(data) }) { t: Throwable? -> mView.showSignOutFailed() }
            addSubscription(subscription)
        }
    }

    // A payload that does not parse as LogoutBean counts as a failure even when isSuccess is true.
    // On success the stored user is cleared by saving null, then LogoutBean.status goes to
    // onSignedOut.
    private fun onSignOutResponse(data: ResponseData?) {
            if (data == null) {
                mView.showSignOutFailed()
            } else if (data.status == 144) {
                mView.codeError()
            } else {
                val logoutBean = data.getData(LogoutBean::class.java)
                if (logoutBean == null) {
                    mView.showSignOutFailed()
                } else if (data.isSuccess) {
                    UserInfoManager.getInstance().saveUserInfo(null)
                    mView.onSignedOut(logoutBean.status)
                } else {
                    mView.showSignOutFailed()
                }
            }
    }

}
