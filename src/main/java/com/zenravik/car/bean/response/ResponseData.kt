/*
 * Holds a response envelope whose protocol field carries an encrypted payload. getData decrypts it
 * with EncryptionUtils, logs it with the uid, and parses it with Gson into the requested class. A
 * status of 104 shows an AlertDialog on the top activity only while the shared isLock flag is
 * false, and then sets the flag.
 */
package com.zenravik.car.bean.response

import android.content.Context
import com.google.gson.Gson
import com.zenravik.car.manager.DataManager
import com.zenravik.car.ui.dialog.AlertDialog
import com.zenravik.car.util.EncryptionUtils
import com.zenravik.car.util.LogUtils

class ResponseData {

    var status: Int = 0//状态	0表示成功
    private var cmd: String? = null
    var desc: String? = null//描述信息
    private var protocol: String? = null//数据

    val isSuccess: Boolean get() {
        return status == 0
    }

    fun <T> getData(pClass: Class<T>): T? {
        return getData(pClass, true)
    }

    /**
     * Returns null when decryption or parsing throws, or when the decrypted JSON is null or empty.
     * haveSession is passed straight to decryptJson.
     */
    fun <T> getData(pClass: Class<T>, haveSession:Boolean): T? {
        var data: T? = null
        try {
            val json = EncryptionUtils.decryptJson(protocol.toString(),haveSession)
            LogUtils.logError(
                "Api:",
                cmd + "\n" +
                        status + "\n" +
                        desc + "\n" +
                        DataManager.getManager().userInfo.uid + "\n" +
                        json + " "
            )
            // This check runs only after decryption succeeds, because a throw in decryptJson jumps
            // to the catch first.
            if (status == 104 && !isLock) {
                isLock = true
                val loginDialog = AlertDialog(DataManager.getManager().getTopActivity())
                loginDialog.setData(12)
                loginDialog.show()
            }
            if (!json.isNullOrEmpty()) data = Gson().fromJson(json, pClass)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return data
    }

    companion object {
        // keeps the status 104 dialog from being shown more than once
        var isLock = false
    }
}
