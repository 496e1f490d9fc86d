/*
 * Handles SMS code sending, phone login, WeChat code login and logout, and turns server replies
 * into view callbacks. SMS, SignIn and SignInByOpenid requests are built with encryptJson and
 * buildSignature and sent with user id 0. SignOut instead uses encrypt, signRequest and the stored
 * uid. Login state lives in DataManager: loginByWx may save a partial user holding a WeChat code,
 * login later reads openid, accessToken and code from it, and logout saves null. Subscriptions go
 * through addDisposable so they end with onDestroy.
 */
package com.zenravik.car.presenter

import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.request.LoginParam
import com.zenravik.car.bean.request.LoginParamWX
import com.zenravik.car.bean.request.SmsParam
import com.zenravik.car.bean.response.UserInfo
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.EncryptionUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/*登录*/
class LoginPresenter @Inject
constructor(private val mView: IBaseView) : BasePresenter() {

    // Requests an SMS code for the phone with type fixed at 1. A failed reply shows the server
    // desc, or the u_error string when desc is null.
    fun sendSmsCode(phone: String) {
        val param = SmsParam.CREATOR.transform(AppUtils.paramWrap)!!
        param.phone = phone
        param.type = 1
        val params = json.toJson(param)
        // All three sign-in-stage requests pass false to both encryptJson and buildSignature, and
        // the request goes out only when both sig and ciphertext are non-empty.
        val encrypt = EncryptionUtils.encryptJson(params, false)
        val sig = EncryptionUtils.buildSignature("SmsSend", encrypt, false)
        if (!sig.isNullOrEmpty() && !encrypt.isNullOrEmpty()) {
            val disposable = mApi.requestApi("SmsSend", encrypt, 0, sig)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                if(it.isSuccess){
                                    mView.sendSuccess()
                                }else{
                                    val message =it.desc?: res.getString(R.string.u_error)
                                    mView.sendFail(message)
                                }
                             },
                            { mView.sendFail(res.getString(R.string.u_error)) }
                    )
            addDisposable(disposable)
        } else {
            mView.sendFail(res.getString(R.string.u_error))
        }
    }

    // Logs in with phone and SMS code. If a user was saved by loginByWx, its openid, access token
    // and WeChat code are sent too; if there is no saved user, each of these is an empty string.
    fun login(phone: String, code: String) {
        val param = LoginParam.CREATOR.transform(AppUtils.paramWrap)!!
        param.phone = phone
        param.captcha = code
        param.avatar =""
        val user_info=mManager.userInfo
        param.openid = user_info?.openid ?: ""
        param.access_token =  user_info?.accessToken ?: ""
        param.code = user_info?.code ?: ""
        val params = json.toJson(param)
        val encrypt = EncryptionUtils.encryptJson(params, false)
        val sig = EncryptionUtils.buildSignature("SignIn", encrypt, false)
        if (!sig.isNullOrEmpty() && !encrypt.isNullOrEmpty()) {
            val disposable = mApi.requestApi("SignIn", encrypt, 0, sig)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                // Branches are tested in order, so status 144 gives codeError()
                                // and status 124 gives loginFail with the server desc before
                                // isSuccess is checked. Any other status needs both parsed
                                // UserInfo and isSuccess before the user is saved.
                                when {
                                    null==it ->  mView.loginFail()
                                    it.status ==144 -> mView.codeError()
                                    it.status==124 -> mView.loginFail(it.desc?:"登录失败")
                                    else ->{
                                        val userInfo =it.getData(UserInfo::class.java,false)
                                        when {
                                            null ==userInfo ->  mView.loginFail()
                                            it.isSuccess ->{
                                                // The user is saved first, then the view is told,
                                                // and then push is set up through setPush with the
                                                // application instance.
                                                mManager.saveUserInfo(userInfo)
                                                mView.loginSuccess()
                                                mManager.setPush(App.instance)
                                            }
                                            else ->mView.loginFail()
                                        }
                                    }
                                }
                             },
                            {
                                mView.loginFail()
                             }
                    )
            addDisposable(disposable)
        } else {
            mView.loginFail()
        }
    }

    // Exchanges a WeChat authorization code for a user; a null reply, a failed status, missing
    // user data or a stream error all end in loginFail().
    fun loginByWx(code: String) {
        val param = LoginParamWX.CREATOR.transform(AppUtils.paramWrap)!!
        param.code=code
        val params = json.toJson(param)
        val encrypt = EncryptionUtils.encryptJson(params, false)
        val sig = EncryptionUtils.buildSignature("SignInByOpenid", encrypt, false)
        if (!sig.isNullOrEmpty() && !encrypt.isNullOrEmpty()) {
            val disposable = mApi.requestApi("SignInByOpenid", encrypt, 0, sig)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                if (null==it) {
                                    mView.loginFail()
                                    return@subscribe
                                }
                                // On success, a uid of 0 sends the view to phone binding. The
                                // WeChat code is kept in userInfo so login() can send it along
                                // with the phone. A success without parseable user data fails.
                                val user_info = it.getData(UserInfo::class.java, false)
                                if (it.isSuccess && user_info != null) {
                                    // For example, a successful reply with uid 0 stores the user
                                    // with code set to this WeChat code and calls bindPhone(). A
                                    // reply with uid 57 is saved unchanged and calls
                                    // loginSuccess().
                                    if(user_info!=null && user_info.uid ==0){
                                        user_info.code= code
                                        mManager.saveUserInfo(user_info)
                                        mView.bindPhone()
                                    }else {
                                        mManager.saveUserInfo(user_info)
                                        mView.loginSuccess()
                                    }
                                } else {
                                    mView.loginFail()
                                }
                            },
                            { mView.loginFail() }
                    )
            addDisposable(disposable)
        } else {
            mView.loginFail()
        }
    }

    // Signs out with the stored uid, sending a LoginParam filled only by transform.
    fun logout(){
        val param = LoginParam.CREATOR.transform(AppUtils.paramWrap)!!
        val params = json.toJson(param)
        val encrypt = EncryptionUtils.encrypt(params)
        val sig = EncryptionUtils.signRequest("SignOut", encrypt)
        val user_id = mManager.userInfo.uid
        if (!sig.isNullOrEmpty() && !encrypt.isNullOrEmpty()) {
            val disposable = mApi.requestApi("SignOut",encrypt,user_id,sig)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                if(null==it){
                                    mView.logoutFail()
                                    return@subscribe
                                }
                                if(it.isSuccess){
                                    // The stored user is cleared only after the server confirms
                                    // the sign-out; a failed reply or stream error keeps it.
                                    mManager.saveUserInfo(null)
                                    mView.logoutSuccess()
                                }else{
                                    mView.logoutFail()
                                }
                            },
                            {  mView.logoutFail() }
                    )
            addDisposable(disposable)
        }else{
            mView.logoutFail()
        }
    }
}
