/*
 * Shows a centered share prompt for a Commodity that ignores outside taps and the back key. The
 * cancel icon just dismisses, while the share text posts event 1043 on RxBus and then dismisses.
 * load sets the name and relies on the dialog_vip_share views, so it belongs after onCreate has
 * run.
 */
package com.zenravik.car.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.zenravik.car.R
import com.zenravik.car.bean.response.Commodity
import com.zenravik.car.event.RxEvent
import com.zenravik.car.util.RxBus

class VipShareDialog(context: Context) : Dialog(context, R.style.Dialog_Fullscreen) {

    init {
        setCanceledOnTouchOutside(false)
        window!!.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.normal)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_share)
        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            RxBus.post(RxEvent(1043))
            dismiss()
        }
    }

    fun load(commodity: Commodity) {
        findViewById<TextView>(R.id.tv_name).text = commodity.name
    }

    override fun onBackPressed() {
    }

}
