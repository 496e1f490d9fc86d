/*
 * Shows a centered error dialog whose title and body depend on an integer error type. setDesc only
 * stores the type and detail text. onCreate reads them when the dialog is first shown, so call
 * setDesc before show(). Tapping outside or the close icon dismisses it.
 */
package com.zenravik.car.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenravik.car.R
import com.zenravik.car.manager.DataManager
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.injectDialog

import javax.inject.Inject

class ErrorDialog(context: Context) : Dialog(context, R.style.Dialog_Fullscreen), IBaseView {
    /**
     * Field-injection target; being lateinit, reading it before it is assigned throws.
     */
    @Inject
    lateinit var mManager: DataManager
    /**
     * The default of zero matches no listed case, so title and body both take the else branches
     * and desc is shown as is.
     */
    private var errorType = 0
    private var hoursLabel = "营业时段："
    private var desc = ""

    init {
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.normal)
    }

    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDialog(this)
        setContentView(R.layout.dialog_scan_error)
        // Types 1 and 4 share one title and differ only in the body below, where 4 also fills the
        // VIP line.
        when (errorType) {
            1, 4 -> findViewById<TextView>(R.id.tv_title).setText(R.string.car_stop)
            2 -> findViewById<TextView>(R.id.tv_title).setText(R.string.car_using)
            3 -> findViewById<TextView>(R.id.tv_title).setText(R.string.time_out)
            else -> findViewById<TextView>(R.id.tv_title).setText(R.string.tip)
        }
        when (errorType) {
            1 -> {
                findViewById<TextView>(R.id.tv_desc).setText(R.string.error_desc)
            }
            // For type 3, desc is appended to the fixed opening-hours prefix held in hoursLabel.
            3 -> {
                findViewById<TextView>(R.id.tv_desc).text = hoursLabel + desc
            }
            // Keeps type 1's fixed body text, then makes tv_vip_desc visible and puts the caller's
            // desc there rather than in tv_desc.
            4 -> {
                findViewById<TextView>(R.id.tv_desc).setText(R.string.error_desc)
                val vipDesc = findViewById<TextView>(R.id.tv_vip_desc)
                vipDesc.visibility = View.VISIBLE
                vipDesc.text = desc
            }
            else -> {
                findViewById<TextView>(R.id.tv_desc).text = desc
            }
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    fun setDesc(errorType: Int, desc: String) {
        this.errorType = errorType
        this.desc = desc
    }
}
