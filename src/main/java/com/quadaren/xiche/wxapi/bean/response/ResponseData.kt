/*
 * Models a server reply: status and desc describe the outcome, and protocol holds encrypted JSON.
 * getData decrypts protocol, logs the exchange, sends the user to login on status 104, and parses
 * the JSON into the requested class.
 */
package com.quadaren.xiche.wxapi.bean.response

import com.google.gson.Gson
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.quadaren.xiche.wxapi.ui.activity.LoginChooseActivity
import com.quadaren.xiche.wxapi.util.EncryptionUtils
import com.quadaren.xiche.wxapi.util.LogUtils

class ResponseData {
    private var cmd: String? = null //请求的API
    var status //服务器返回状态码，非零代表错误
        = 0
    val isSuccess: Boolean
        get() = status == 0
    var desc //服务器端返回的描述
        : String? = null
    private var protocol //加密的API返回数据，解密后为json
        : String? = null

    /**
     * Returns null when decryption yields nothing or when any step throws, since the exception is
     * only printed.
     */
    fun <T> getData(pClass: Class<T>): T? {
        var t: T? = null
        try {
            val decrypt = EncryptionUtils.decrypt(protocol.toString())
            LogUtils.logError(
                "Api:",
                "$cmd\n$status\n$desc\n${UserInfoManager.getInstance().userInfo.uid}\n$decrypt "
            )
            // The login redirect runs before parsing, so a 104 reply still has its data parsed and
            // returned.
            if (status == 104) {
                if (!isLock) {
                    isLock = true
                    //跳转到登录页
                    LoginChooseActivity.launch(UserInfoManager.getInstance().topActivity)
                    UserInfoManager.getInstance().finishAllActivities()
                }

            }
            if (!decrypt.isNullOrEmpty()){
                t = Gson().fromJson(decrypt,pClass)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return t
    }




    companion object {
        /**
         * Shared by every instance; the first 104 reply sets it, and later 104 replies skip the
         * redirect while it stays true.
         */
        var isLock  = false
    }
}
