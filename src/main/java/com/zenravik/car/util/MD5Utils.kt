/*
 * Computes MD5 digests of UTF-8 strings. A fresh MessageDigest per call keeps calls independent of
 * each other.
 */
package com.zenravik.car.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5Utils {

        private val bufferSize = 1024

        /**
         * 获得指定算法MessageDigest对象，例如"MD5"、"SHA-1"等算法
         */
        @Throws(NoSuchAlgorithmException::class)
        private fun getDigest(algorithm: String): MessageDigest {
            return MessageDigest.getInstance(algorithm)
        }

        /**
         * 获得指定字符串的MD5摘要信息
         */
        fun md5(txt: String): ByteArray? {
            // UTF-8 encoding makes the same text give the same 16-byte digest on every device,
            // whatever the default charset.
            return digest(txt.toByteArray(Charsets.UTF_8))
        }


        /**
         * 得到指定数据的MD5摘要信息
         */
        private fun digest(data: ByteArray): ByteArray {
            val digest = getDigest("MD5")

            digest.update(data)
            return digest.digest()
        }

    }
