package com.quadaren.xiche.wxapi.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5Utils {

    private val BUFFER_SIZE = 1024

    /**
     * 生成 MD5 摘要
     *
     * @param algorithm
     * @return MD5 MessageDigest
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun getDigest(algorithm: String): MessageDigest {
        return MessageDigest.getInstance(algorithm)
    }

    /**
     * 生成 MD5 摘要
     *
     * @param txt 摘要原值
     * @return byte[]
     */
    fun md5(txt: String): ByteArray? {
        return digest(txt.toByteArray())
    }

    /**
     * 生成摘要
     *
     * @param data 摘要原值
     * @return byte[]
     */
    private fun digest(data: ByteArray): ByteArray? {
        val md = getDigest("MD5")
        md.update(data)
        return md.digest()
    }
}
