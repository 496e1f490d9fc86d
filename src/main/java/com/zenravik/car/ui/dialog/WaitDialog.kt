/*
 * Shows a centered wait message in the dialog_select layout, widened to the full screen width.
 * Neither outside taps nor the back key close it, and it has no button of its own, so the caller
 * must dismiss it.
 */
package com.zenravik.car.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenravik.car.R
import com.zenravik.car.util.AppUtils

class WaitDialog(context: Context) : Dialog(context, R.style.Dialog_Fullscreen) {

    init {
        setCanceledOnTouchOutside(false)
        window!!.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.normal)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select)

        // The root width comes from AppUtils.screenWidth, and the params are assigned back so the
        // layout applies the new width.
        val params = findViewById<RelativeLayout>(R.id.rl_dialog_root).layoutParams
        params.width = AppUtils.screenWidth
        findViewById<RelativeLayout>(R.id.rl_dialog_root).layoutParams = params

    }

    fun loadData(title: String) {
        findViewById<TextView>(R.id.tv_wait).text = title
    }

    override fun onBackPressed() {
    }

}
