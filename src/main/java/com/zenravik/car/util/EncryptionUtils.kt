/*
 * Signs and RC4-encrypts request data, using the session id from Api as key material, and returns
 * Base64 text with line breaks removed. decryptJson reverses encryptJson.
 */
package com.zenravik.car.util

import android.text.TextUtils
import android.util.Base64
import com.zenravik.car.api.Api

object EncryptionUtils {

    fun signRequest(cmd: String, params: String?): String? {
        return buildSignature(cmd, params, true)
    }

    fun buildSignature(cmd: String, params: String?, haveSession: Boolean): String? {
        if (TextUtils.isEmpty(cmd) || TextUtils.isEmpty(params)) {
            return null
        }
        val buf = StringBuilder()
        // The signed text is "cmd=<cmd>&params=<params>&" followed by the session id. For example,
        // cmd login with params {} gives "cmd=login&params={}&" plus the id.
        buf.append("cmd=").append(cmd).append("&").append("params=")
            .append(params).append("&").append(Api.getSessionId(haveSession))
        val signed = MD5Utils.md5(buf.toString())
        return Base64.encodeToString(signed, Base64.DEFAULT).replace("\r|\n".toRegex(), "")

    }

    /**
     * RC4 加密数据
     */
    fun encrypt(json: String): String? {
        return encryptJson(json, true)
    }

    /**
     * RC4 加密json数据
     */
    @Suppress("NAME_SHADOWING")
    fun encryptJson(json: String, haveSession: Boolean): String? {
        if (TextUtils.isEmpty(json)) return null
        var json = json
        // The !! throws NullPointerException if no session id is returned.
        val rc4 = RC4(Api.getSessionId(haveSession)?.toByteArray()!!)
        // Base64.DEFAULT inserts line breaks, which the next step strips so the result stays on
        // one line.
        json = Base64.encodeToString(rc4.crypt(json.toByteArray()), Base64.DEFAULT)

        return json.replace("\r|\n".toRegex(), "")
    }

    /**
     * RC4 解密json数据
     */
    @Suppress("NAME_SHADOWING")
    fun decryptJson(json: String, haveSession: Boolean): String? {
        if (TextUtils.isEmpty(json)) return null
        var json = json
        val rc4 = RC4(Api.getSessionId(haveSession)?.toByteArray()!!)
        // Decodes Base64 first, then decrypts with the same session key, and reads the bytes as
        // UTF-8.
        json = String(rc4.decrypt(Base64.decode(json, Base64.DEFAULT)), charset("utf-8"))
        return json
    }

}
