/*
 * Shows a centered VIP notice that neither an outside tap nor the back key closes. Its only exits
 * are the cancel icon and the more row. Both reset MainActivity's dialog state to 0 before
 * dismissing, and the more row also posts event 1047 on RxBus. loadData needs the views that
 * onCreate inflates, so it belongs after show().
 */
package com.zenravik.car.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenravik.car.R
import com.zenravik.car.bean.response.VipCommodity
import com.zenravik.car.event.RxEvent
import com.zenravik.car.ui.activity.MainActivity
import com.zenravik.car.util.DateUtil
import com.zenravik.car.util.RxBus

class VipDialog(context: Context) : Dialog(context, R.style.Dialog_Fullscreen) {

    init {
        setCanceledOnTouchOutside(false)
        window!!.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.normal)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip)
        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            MainActivity.setDialogState(0)
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_more).setOnClickListener {
            RxBus.post(RxEvent(1047))
            MainActivity.setDialogState(0)
            dismiss()
        }
    }

    fun loadData(data: VipCommodity) {
        findViewById<TextView>(R.id.tv_title).text = data.name
        findViewById<TextView>(R.id.tv_desc).text = data.desc
        // receivedAt is multiplied by 1000 before being formatted with the yyyy.MM.dd pattern.
        findViewById<TextView>(R.id.tv_time).text =
            DateUtil.formatWithPattern(data.receivedAt * 1000, "yyyy.MM.dd")
        findViewById<TextView>(R.id.tv_days).text = data.days.toString()
        // The more section is only ever made visible here. With a count of 0 or 1 it keeps
        // whatever visibility the layout gives it.
        if (MainActivity.vipCommodityCount > 1) {
            findViewById<RelativeLayout>(R.id.rl_more).visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
    }

}
