/*
 * Declares a success callback that carries the recharge result bean, and a failure callback.
 */
package com.quadaren.xiche.wxapi.ui.iview

import com.quadaren.xiche.wxapi.bean.response.RechargeResultBean

interface IRechargeView : IView {
    fun featchRechargeFail()
    fun featchRechargeSuccess(rBean: RechargeResultBean)
}
