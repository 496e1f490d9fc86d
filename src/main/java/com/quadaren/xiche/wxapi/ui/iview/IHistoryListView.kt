/*
 * Declares callbacks for two record lists, consumption and recharge, each with a list callback and
 * a separate empty-state callback.
 */
package com.quadaren.xiche.wxapi.ui.iview

import com.quadaren.xiche.wxapi.bean.response.RecordConsumeBean
import com.quadaren.xiche.wxapi.bean.response.RecordRechargeBean

interface IHistoryListView : IView {
    fun showConsumeList(records: ArrayList<RecordConsumeBean>)
    fun showRechargeHistory(records: ArrayList<RecordRechargeBean>)
    fun showConsumeEmpty()
    fun showRechargeEmpty()
}
