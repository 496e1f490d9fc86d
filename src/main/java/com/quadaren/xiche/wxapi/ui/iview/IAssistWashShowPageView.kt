/*
 * Declares callbacks for the report, cancellation, finish, comment and timeout outcomes of one
 * page.
 */
package com.quadaren.xiche.wxapi.ui.iview

interface IAssistWashShowPageView : IView {
    fun showReportFailed()
    fun showReportSent()
    fun showOrderCanceled()
    fun showFinishedPage()
    fun showCommentFailed()
    fun showTimeoutPage()
}
