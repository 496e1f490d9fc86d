/*
 * Shows a bottom-anchored dialog telling the user their balance is too low for minute orders, with
 * the required minimum read from the injected DataManager settings. The constructor sets placement
 * and animation. onCreate inflates the layout, injects dependencies, widens the root view to the
 * screen and wires the recharge button. Injection must finish before mManager is read, or the
 * lateinit access throws.
 */
package com.zenravik.car.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import com.zenravik.car.R
import com.zenravik.car.manager.DataManager
import com.zenravik.car.ui.activity.RechargeActivity
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.formatAmountCents
import com.zenravik.car.util.injectDialog
import com.zenravik.car.util.startActivityWithData
import kotlinx.android.synthetic.main.dialog_poor.*
import javax.inject.Inject

class PoorDialog(private val context: Activity) : Dialog(context, R.style.Dialog_Fullscreen), IBaseView {
    @Inject
    lateinit var mManager: DataManager

    init {
        setCanceledOnTouchOutside(true)
        window!!.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.normal)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_poor)
        injectDialog(this)

        // Layout params are edited and reassigned so the bottom sheet spans the full screen width.
        val params = rl_root.layoutParams
        params.width = AppUtils.screenWidth
        rl_root.layoutParams = params

        tv_recharge.setOnClickListener {
            // The dialog is dismissed before RechargeActivity starts, so it does not remain over
            // the calling activity.
            dismiss()
            context.startActivityWithData(RechargeActivity::class.java)
        }

        // The minimum balance for minute orders comes from the stored setting.
        tv_poor.text = String.format(context.resources.getString(R.string.poor_money), mManager.setting.minuteOrderMinimumBalance.formatAmountCents())
    }
}
