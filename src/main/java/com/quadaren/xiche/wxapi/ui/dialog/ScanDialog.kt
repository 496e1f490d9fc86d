/*
 * Shows a centered error notice after a scan and picks its message and image from an error code.
 * setData must store that code before the dialog is first shown, because onCreate reads it only
 * once.
 */
package com.quadaren.xiche.wxapi.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.ui.activity.MainActivity
import kotlinx.android.synthetic.main.dialog_scan_error.*

class ScanDialog : Dialog {

    private var activityType: Int = 0
    private var errorType :Int =0

    constructor(context: Context) : super(context, R.style.Dialog_Fullscreen) {
        setCanceledOnTouchOutside(true)
        val window = window
        window?.setGravity(Gravity.CENTER)
        window!!.setWindowAnimations(R.style.normal)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scan_error)
        // Codes 1 and 2 change only the message and share one image; any other code keeps the
        // layout's defaults.
        if (errorType == 1){
            tv_des.setText(R.string.car_stop)
            iv_image.setImageResource(R.drawable.icon_scan_error_stop);
        } else if (errorType == 2){
            tv_des.setText(R.string.car_using);
            iv_image.setImageResource(R.drawable.icon_scan_error_stop);
        }

        // With no service phone the label gets empty text and is hidden but still takes up its
        // space.
        tv_tel.text = if(MainActivity.servicePhone.isNotEmpty()) context.getString(R.string.service) + MainActivity.servicePhone else {
            tv_tel.visibility = View.INVISIBLE
            ""
        }
        tv_ok.setOnClickListener { dismiss() }
    }

    // Only the first argument is used, so at least one must be passed.
    fun setData(vararg error: Int) {
        errorType = error[0]
    }
}
