/*
 * Declares callbacks for sign-in, sign-out and verification-code outcomes, plus a free-text
 * message. The login success callback takes a nullable token bean, and onSignedIn and onSignedOut
 * each report an integer status.
 */
package com.quadaren.xiche.wxapi.ui.iview

import com.quadaren.xiche.wxapi.bean.response.TokenBean

interface ILoginView : IView {
    /**
     * 登录成功
     */
    fun onLoginSuccess(tokenBean: TokenBean?)

    /**
     * 退出登录失败
     */
    fun showSignOutFailed()

    /**
     * 登录失败
     */
    fun showSignInFailed()

    /**
     * 验证码发送成功
     */
    fun showCodeSent()

    /**
     * 验证码错误
     */
    fun codeError()

    fun showMessage(msg: String)

    fun onSignedOut(status: Int)

    fun onSignedIn(status: Int)
}
