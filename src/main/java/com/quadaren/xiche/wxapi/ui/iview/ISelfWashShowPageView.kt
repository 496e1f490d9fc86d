/*
 * Declares callbacks that report either that the wash finished or that finishing failed.
 */
package com.quadaren.xiche.wxapi.ui.iview

interface ISelfWashShowPageView : IView {
    fun showWashFinished()
    fun showFinishFailed()
}
