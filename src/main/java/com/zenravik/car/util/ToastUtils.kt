/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.zenravik.car.util

import android.widget.Toast
import com.zenravik.car.base.App

object ToastUtils {

    val instance: ToastUtils
        get() = this

    fun showToast(msg: String?) {
        Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show()
    }
}
