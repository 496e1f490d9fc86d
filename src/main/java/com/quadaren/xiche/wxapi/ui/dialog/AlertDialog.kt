/*
 * Shows a centred alert whose texts depend on a type code and, for type 4, an amount, both given
 * through setData before the first show, since onCreate reads them only once. The OK and cancel
 * buttons post RxBus events 1025 and 1026 and then dismiss; outside touches and the back key do
 * not close it.
 */
package com.quadaren.xiche.wxapi.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.event.RxEvent
import com.quadaren.xiche.wxapi.util.AppUtils
import com.zenravik.car.util.RxBus

class AlertDialog(context: Context) : Dialog(context, R.style.Dialog_Fullscreen) {

    //1开启失败 2机器故障 3取消订单 4添加成功
    private var errorType: Int = 0
    private var money = 0

    init {
        setCanceledOnTouchOutside(false)
        val window = window
        window?.setGravity(Gravity.CENTER)
        window?.setWindowAnimations(R.style.normal)//设置窗口弹出动画
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_alert)
        // Any type other than 1 to 4, including the default 0, keeps the layout's own texts; the
        // cancel button and line become visible only for type 3.
        when (errorType) {
            1 -> {
                findViewById<TextView>(R.id.tv_reason).setText(R.string.start_error)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_reason).setText(R.string.machine_error)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_reason).setText(R.string.cancel_order)
                findViewById<TextView>(R.id.tv_content).text = context.getString(R.string.is_cancel_confirm)
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                findViewById<View>(R.id.line).visibility = View.VISIBLE
            }
            4 -> {
                findViewById<TextView>(R.id.tv_reason).setText(R.string.add_suc)
                val send = context.getString(R.string.send)
                val price: Float = money / 100.0f
                val content = send + " " + price + " " + context.getString(R.string.send_pay)
                // Example: money 1250 gives price 12.5, whose text is 4 characters, so the range
                // runs from send.length to send.length + 6, covering the space before the price,
                // the price and the space after it.
                val spannable: SpannableString = AppUtils.buildSpannable(null,
                        content, 1.0, send.length, send.length + price.toString().length + 2,
                        context.resources.getColor(R.color.more), Typeface.NORMAL)
                findViewById<TextView>(R.id.tv_content).text = spannable
            }
        }

        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            RxBus.post(RxEvent(1025))
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            RxBus.post(RxEvent(1026))
            dismiss()
        }
    }

    /**
     * Needs at least one value, or error[0] throws; values after the second are ignored.
     */
    fun setData(vararg error: Int) {
        errorType = error[0]
        if (error.size > 1) {
            money = error[1]
        }
    }

    override fun onBackPressed() {
        //返回键不关闭弹窗
    }
}
