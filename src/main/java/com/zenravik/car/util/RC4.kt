package com.zenravik.car.util

/**
 * RC4 stream cipher. Each call starts from the key-scheduled state, so crypt and decrypt are the
 * same operation and a fresh call with the same key undoes the previous one.
 */
class RC4(key: ByteArray) {

    private val state = IntArray(256)

    init {
        for (i in 0..255) {
            state[i] = i
        }
        var j = 0
        for (i in 0..255) {
            j = (j + state[i] + (key[i % key.size].toInt() and 0xff)) and 0xff
            val tmp = state[i]
            state[i] = state[j]
            state[j] = tmp
        }
    }

    fun crypt(data: ByteArray): ByteArray {
        val s = state.copyOf()
        val out = ByteArray(data.size)
        var i = 0
        var j = 0
        for (k in data.indices) {
            i = (i + 1) and 0xff
            j = (j + s[i]) and 0xff
            val tmp = s[i]
            s[i] = s[j]
            s[j] = tmp
            out[k] = (data[k].toInt() xor s[(s[i] + s[j]) and 0xff]).toByte()
        }
        return out
    }

    fun decrypt(data: ByteArray): ByteArray {
        return crypt(data)
    }
}
