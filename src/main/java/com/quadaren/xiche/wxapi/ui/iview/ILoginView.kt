package com.quadaren.xiche.wxapi.ui.iview

import com.quadaren.xiche.wxapi.bean.response.TokenBean

interface ILoginView : IView {
    /**
     * 登录成功
     */
    fun onLoginSuccess(tokenBean: TokenBean?)

    /**
     * 电话号码错误
     */
    fun showPhoneError()

    /**
     * 验证码发送成功
     */
    fun showCodeSent()

    /**
     * 隐藏登录加载
     */
    fun hideLoginLoading()

    /**
     * 验证码错误
     */
    fun codeError()

    fun showMessage(msg: String)

    fun showRetryDelay(delays: Int)

    fun showErrorCode(code: Int)
}
