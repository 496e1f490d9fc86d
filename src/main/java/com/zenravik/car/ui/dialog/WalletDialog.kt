/*
 * Shows a full-screen, centered result dialog in one of two modes: loadData reveals the recharge
 * row with a formatted amount, while loadVoucherData reveals the voucher card with its amount,
 * title, expiry text and a color scheme picked by wash type. Both loaders look up views inflated
 * in onCreate, so they must be called after show() has created the content. Touch-outside cancel
 * is off and back press is swallowed, so the confirm button is the dialog's own way to close.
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
import com.zenravik.car.bean.response.Voucher
import com.zenravik.car.util.DateUtil
import com.zenravik.car.util.formatAmount
import com.zenravik.car.util.formatAmountCents
import com.zenravik.car.util.setTextColorFromRes
import com.zenravik.car.util.setTextFromRes

class WalletDialog(context: Context) : Dialog(context, R.style.Dialog_Fullscreen) {

    init {
        setCanceledOnTouchOutside(false)
        window!!.setGravity(Gravity.CENTER)
        window!!.setWindowAnimations(R.style.normal)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wallet)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
        }

    }

    /**
     * Not calling super means the back key never dismisses the dialog.
     */
    override fun onBackPressed() {

    }


    /**
     * Sets the header to the success string and shows the recharge row; amount is passed through
     * formatAmountCents and has 元 appended to it.
     */
    fun loadData(amount: Int){
        findViewById<TextView>(R.id.tv_type).setTextFromRes(R.string.add_suc)
        findViewById<LinearLayout>(R.id.rl_recharge).visibility= View.VISIBLE
        findViewById<TextView>(R.id.tv_send).text = "${amount.formatAmountCents()}元"
    }

    fun loadVoucherData(data: Voucher) {
        findViewById<TextView>(R.id.tv_type).setTextFromRes(R.string.dialog_voucher)
        findViewById<RelativeLayout>(R.id.rl_voucher).visibility = View.VISIBLE
        val money = formatAmount(data.money.toDouble())
        findViewById<TextView>(R.id.tv_money).text = "$money"
        findViewById<TextView>(R.id.tv_title).text = data.title
        findViewById<TextView>(R.id.tv_date).text = DateUtil.formatRemainingTime(data.endAt)
        findViewById<TextView>(R.id.tv_time).text = DateUtil.remainingValue(data.endAt)


        // Only washType 0 gets the blue scheme and the self icon; any other value, such as 1 or 2,
        // takes the green scheme and the agent icon.
        if(data.washType == 0){
            findViewById<TextView>(R.id.tv_dw).setTextColorFromRes(R.color.title_blue)
            findViewById<TextView>(R.id.tv_money).setTextColorFromRes(R.color.title_blue)
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.icon_self_vouncher)
        }else{
            findViewById<TextView>(R.id.tv_dw).setTextColorFromRes(R.color.title_green)
            findViewById<TextView>(R.id.tv_money).setTextColorFromRes(R.color.title_green)
            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.icon_agent_voucher)
        }
    }
}
