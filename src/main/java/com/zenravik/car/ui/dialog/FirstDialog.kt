/*
 * Bottom-anchored dialog that presents a per-minute pricing item and records that the user has
 * acknowledged it. onCreate sets the layout, widens the root to the screen width and wires the OK
 * button. The button sets the first-time flag in AppSetting, posts RxEvent(1030) on RxBus and
 * dismisses the dialog. loadData fills the views from a Combo, so it must run after onCreate has
 * set the layout, that is after show().
 */
package com.zenravik.car.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.bean.response.Combo
import com.zenravik.car.event.RxEvent
import com.zenravik.car.setting.AppSetting
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.formatAmountCents

class FirstDialog(context: Activity) : Dialog(context, R.style.Dialog_Fullscreen) {

    init {
        setCanceledOnTouchOutside(true)
        window!!.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.normal)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_frist)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            AppSetting.instance.setFirstTime(true)
            RxBus.instance.post(RxEvent(1030))
            dismiss()
        }

        // The root's layout params are fetched, changed and assigned back so that the new width,
        // AppUtils.screenWidth, takes effect.
        val layoutParams = findViewById<LinearLayout>(R.id.dialog_root).layoutParams
        layoutParams.width = AppUtils.screenWidth
        findViewById<LinearLayout>(R.id.dialog_root).layoutParams = layoutParams
    }

    fun loadData(chooseItem: Combo) {
        findViewById<TextView>(R.id.tv_title_d).text = chooseItem.name
        // Shows the same formatted price as tv_prize, wrapped in parentheses with a per-minute
        // unit suffix.
        findViewById<TextView>(R.id.tv_desc).text = "(" + formatAmountCents(chooseItem.price) + "元 每分钟)"
        findViewById<TextView>(R.id.tv_title).text = chooseItem.name
        findViewById<TextView>(R.id.tv_dw).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_tc).visibility = View.GONE
        findViewById<TextView>(R.id.tv_prize).text = formatAmountCents(chooseItem.price)
        findViewById<TextView>(R.id.tv_title).setTextColor(App.instance.resources.getColor(R.color.empty_use))
        findViewById<ImageView>(R.id.iv_fz).setImageResource(R.drawable.icon_fz_green)
        findViewById<ImageView>(R.id.iv_car).setImageResource(R.drawable.icon_car_time)
    }
}
