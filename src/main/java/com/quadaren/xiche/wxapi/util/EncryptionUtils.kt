package com.quadaren.xiche.wxapi.util

import android.text.TextUtils
import android.util.Base64

import com.zenravik.car.api.Api

import java.nio.charset.Charset
import com.zenravik.car.util.RC4

object EncryptionUtils {
    /**
     * 生成请求签名：
     * 对 "cmd=" + cmd + "&params=" + params + "&" + 签名key 的串做 MD5，
     * 再用 BASE64 编码并去除换行符，作为签名 verify 传给服务器。
     * cmd 或 params 为空时返回 null。
     */
    fun signRequest(cmd: String, params: String?): String? {
        if (TextUtils.isEmpty(cmd) || TextUtils.isEmpty(params)) {
            return null
        }
        val signText = ("cmd=" + cmd + "&params=" + params + "&"
                + Api.getSessionId(false))
        val md5 = MD5Utils.md5(signText)
        val base64: String = Base64.encodeToString(md5, Base64.DEFAULT)
        return base64.replace("\r|\n".toRegex(), "")
    }

    /**
     * 加密
     *
     * @param json 没加密的json串
     * @return 加密后的串
     */
    fun encrypt(json: String): String? {
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val rc = RC4(Api.getSessionId(false)?.toByteArray()!!)
        val chs = json.toByteArray()
        val base64 = Base64.encodeToString(rc.crypt(chs), Base64.DEFAULT)
        return base64.replace("\r|\n".toRegex(), "")
    }

    /**
     * 解密
     *
     * @param encStr 请求的加密串
     * @return json串
     */
    fun decrypt(encStr: String): String? {
        if (TextUtils.isEmpty(encStr)) {
            return null
        }
        val rc = RC4(Api.getSessionId(false)?.toByteArray()!!)
        val de = Base64.decode(encStr, Base64.DEFAULT)
        val dec = rc.decrypt(de)
        return String(dec, Charset.forName("utf-8"))
    }
}
