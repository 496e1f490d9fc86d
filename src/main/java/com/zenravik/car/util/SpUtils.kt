/*
 * Reads and writes single values in private SharedPreferences files chosen by name, with the App
 * instance as context. Each put goes through apply, which updates the in-memory copy at once and
 * writes to disk later.
 */
package com.zenravik.car.util

import android.content.Context
import android.content.SharedPreferences
import com.zenravik.car.base.App

/**
 * SharedPreferences access by file name and key. Reads of a key that was never written give null.
 */
object SpUtils {

    val instance: SpUtils
        get() = this

    private fun sp(file: String): SharedPreferences {
        return App.instance.getSharedPreferences(file, Context.MODE_PRIVATE)
    }

    fun putString(file: String, key: String, value: String) {
        sp(file).edit().putString(key, value).apply()
    }

    fun getString(file: String, key: String): String? {
        return sp(file).getString(key, null)
    }

    fun putInt(file: String, key: String, value: Int) {
        sp(file).edit().putInt(key, value).apply()
    }

    fun getInt(file: String, key: String): Int? {
        val sp = sp(file)
        // Checking contains first keeps a stored 0 apart from a missing key: the first gives 0,
        // the second gives null.
        return if (sp.contains(key)) sp.getInt(key, 0) else null
    }

    fun putLong(file: String, key: String, value: Long) {
        sp(file).edit().putLong(key, value).apply()
    }

    fun putBoolean(file: String, key: String, value: Boolean) {
        sp(file).edit().putBoolean(key, value).apply()
    }
}
