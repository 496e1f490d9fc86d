/*
 * A full-screen modal dialog whose message and buttons are chosen by a numeric code stored through
 * setData. onCreate injects the DataManager, inflates the layout and applies the branch for that
 * code. Each button dismisses the dialog and posts an RxEvent on the shared RxBus for listeners
 * elsewhere to handle. setData must be called before the dialog is first shown, because the code
 * is read only in onCreate.
 */
package com.zenravik.car.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.zenravik.car.R
import com.zenravik.car.event.RxEvent
import com.zenravik.car.manager.DataManager
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.injectDialog
import com.zenravik.car.util.RxBus

import kotlinx.android.synthetic.main.dialog_alert.*

import javax.inject.Inject

class AlertDialog(context: Context) : Dialog(context, R.style.Dialog_Fullscreen),IBaseView{

    /**
     * The default 0 matches no branch, so the dialog then shows the default title over the
     * layout's own content and buttons.
     */
    private var mCode: Int = 0
    /**
     * Set by setData but not read anywhere in this class.
     */
    private var money  = 0

    @Inject
    lateinit var mManager: DataManager

    init {
        // With onBackPressed overridden as well, the dialog closes itself only through tv_ok or
        // tv_cancel.
        setCanceledOnTouchOutside(false)
        window?.setGravity(Gravity.CENTER)
        window!!.setWindowAnimations(R.style.normal)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the when block, because branch 6 reads mManager.
        injectDialog(this)
        setContentView(R.layout.dialog_alert)
        // This is the default title. Codes 5 and 7 replace it, and codes 11 and 12 hide it.
        tv_reason.text = context.getString(R.string.tip_alert)

        when (mCode) {
            1 -> tv_reason.setText(R.string.start_error)
            2 -> tv_reason.setText(R.string.machine_error)
            // Codes 3 to 7, 9 and 10 show tv_cancel and the divider, which turns the dialog into a
            // confirm/cancel pair.
            3 ->{
                tv_content.text = context.getString(R.string.is_cancel_confirm)
                tv_cancel.visibility = View.VISIBLE
                line.visibility = View.VISIBLE
            }
            4 -> {
                tv_content.text = "\u786e\u8ba4\u8981\u7ed3\u675f\u6d17\u8f66\u4e48\uff1f"
                tv_cancel.visibility = View.VISIBLE
                line.visibility = View.VISIBLE
            }
            5 -> {
                tv_reason.text = context.getString(R.string.logout)
                tv_content.text = context.getString(R.string.logout_content)
                tv_cancel.visibility = View.VISIBLE
                line.visibility = View.VISIBLE
            }
            6 -> {
                // If the DataManager has no setting yet, the !! here throws while the dialog is
                // being created.
                tv_content.text = context.getString(R.string.call_serer_number) + mManager.setting!!.servicePhone +" ?"
                tv_cancel.visibility = View.VISIBLE
                line.visibility = View.VISIBLE
            }
            7 ->{
                tv_reason.text = context.getString(R.string.tip_alert)
                tv_content.text = context.getString(R.string.confirm_del)
                tv_cancel.visibility = View.VISIBLE
                line.visibility = View.VISIBLE
            }
            9 ->{
                tv_content.text = "\u672a\u63d0\u4ea4\u6536\u4ef6\u4fe1\u606f\u53ef\u80fd\u5bfc\u81f4\u6211\u4eec\u65e0\u6cd5\u53d1\u8d27\uff0c\u786e\u8ba4\u8fd4\u56de\u4e48\uff1f"
                tv_cancel.visibility = View.VISIBLE
                line.visibility = View.VISIBLE
            }
            10 ->{
                tv_content.text = "\u62bd\u5956\u7ed3\u679c\u4f1a\u663e\u793a\u5728\u6211\u7684\u5956\u54c1\u5217\u8868\uff0c\u5982\u679c\u662f\u5b9e\u7269\u6b64\u65f6\u9000\u51fa\u53ef\u80fd\u65e0\u6cd5\u53d1\u8d27"
                tv_cancel.visibility = View.VISIBLE
                line.visibility = View.VISIBLE
            }
            // Codes 11 and 12 keep only the OK button and rename it.
            11 -> {
                tv_reason.visibility = View.GONE
                tv_content.text = "\u88ab\u9080\u8bf7\u4eba\u5df2\u6ce8\u518c\uff0c\u5f85\u4ed6\u6d17\u8f66\u540e\uff0c\u989d\u59166\u5143\u5956\u52b1\u7ea2\u5305\u5c31\u8eba\u5728\u4f60\u7684\u8d26\u6237\u91cc\u5566\uff01"
                tv_ok.text = context.getString(R.string.know)
            }

            12 -> {
                tv_reason.visibility = View.GONE
                tv_content.text = "\u8d26\u53f7\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55"
                tv_ok.text = context.getString(R.string.know)
            }

        }

        tv_ok.setOnClickListener {
            dismiss()
            // The event carries mCode, so a listener can tell which prompt was confirmed.
            RxBus.instance.post(RxEvent(1020,mCode))

        }

        tv_cancel.setOnClickListener {
            dismiss()
            // This event carries no code, so a listener cannot tell from it alone which prompt was
            // cancelled.
            RxBus.instance.post(RxEvent(1021))
        }
    }

    /**
     * Needs at least one value, or values[0] throws; a second value, if given, goes into money.
     */
    fun setData(vararg values: Int) {
        this.mCode = values[0]
        if (values.size>1){
            money = values[1]
        } else if (values.size>1){
            money = values[1]
        }

    }

    override fun onBackPressed() {
        // The back key does not close this dialog
    }
}
