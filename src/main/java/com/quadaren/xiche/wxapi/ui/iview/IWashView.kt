/*
 * Declares paired success and failure callbacks for three results: the current order, the user
 * setting and the top activity. Each success callback receives its loaded bean.
 */
package com.quadaren.xiche.wxapi.ui.iview

import com.quadaren.xiche.wxapi.bean.request.UserSettingBean
import com.quadaren.xiche.wxapi.bean.response.ActivityTopBean
import com.quadaren.xiche.wxapi.bean.response.UserCurrentOrderBean

interface IWashView : IView {
    fun showCurrentOrderFailed()
    fun showActivityTop(activityTop: ActivityTopBean)
    fun showUserSetting(setting: UserSettingBean)
    fun showCurrentOrder(currentOrder: UserCurrentOrderBean)
    fun showUserSettingFailed()
    fun showActivityTopFailed()
}
