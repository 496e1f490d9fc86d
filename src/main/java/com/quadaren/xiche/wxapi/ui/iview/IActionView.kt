/*
 * Declares callbacks that deliver a nullable action and report success, failure or a failed action
 * load.
 */
package com.quadaren.xiche.wxapi.ui.iview

import com.quadaren.xiche.wxapi.bean.request.Action

interface IActionView : IView {
    fun showActionFailed()
    fun showAction(action: Action?)
    fun showSuccess()
    fun showFailure()
}
