package com.quadaren.xiche.wxapi.ui.iview

interface IAssistWashShowPageView : IView {
    fun showIdlePage()
    fun showWashingPage()
    fun showPausedPage()
    fun showFinishedPage()
    fun showErrorPage()
    fun showTimeoutPage()
}
