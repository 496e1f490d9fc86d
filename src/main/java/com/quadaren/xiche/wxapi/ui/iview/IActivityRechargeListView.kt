/*
 * Declares callbacks that show a loaded recharge list result or an empty state.
 */
package com.quadaren.xiche.wxapi.ui.iview

import com.quadaren.xiche.wxapi.bean.response.ActivityRechargeListResultBean

interface IActivityRechargeListView : IView {
    fun showRechargeList(rBean: ActivityRechargeListResultBean)
    fun showEmpty()
}
