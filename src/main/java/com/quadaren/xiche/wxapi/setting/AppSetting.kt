/*
 * Stores and reads two user strings under fixed keys in the Keep.SP store through SpUtils.
 */
package com.quadaren.xiche.wxapi.setting

import com.zenravik.car.util.SpUtils

object AppSetting {

    fun getUserInfo(): String? {
        return SpUtils.getString("Keep.SP", "sp_user_info")
    }

    fun setUserInfo(data: String?) {
        // Null is skipped, leaving any earlier stored value in place.
        data?.let {
            SpUtils.putString("Keep.SP", "sp_user_info", it)
        }
    }

    fun setUserSetting(data: String?) {
        data?.let {
            SpUtils.putString("Keep.SP", "sp_user_setting", it)
        }
    }

    fun getUserSetting(): String? {
        return SpUtils.getString("Keep.SP", "sp_user_setting")
    }

}
