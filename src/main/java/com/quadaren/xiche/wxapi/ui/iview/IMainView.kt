/*
 * Declares callbacks for user info and for scan outcomes. Scan errors carry an integer type, kept
 * apart from the scan-failed, user-info-failed and loop-failed callbacks.
 */
package com.quadaren.xiche.wxapi.ui.iview

import com.quadaren.xiche.wxapi.bean.request.UserInfo
import com.quadaren.xiche.wxapi.bean.response.ScanResultBean

interface IMainView : IView {
    fun showUserInfo(userInfo: UserInfo)
    fun showScanError(errorType: Int)
    fun showScanResult(scanBean: ScanResultBean)
    fun showScanFailed()
    fun showUserInfoFailed()
    fun showLoopFailed()
}
