/*
 * Shows a bottom-anchored report sheet where the user either toggles one of four preset reasons or
 * types a free-text reason, both tracked in the single field type. Each option tap and each text
 * change updates type and then calls selectReport, which redraws the four selection states and
 * enables the submit button only while type is non-zero. Submitting copies type and the entered
 * text into static setters on AssistWashShowPageActivity, forwards the click to the listener given
 * at construction and dismisses. The close icon dismisses without storing anything.
 */
package com.quadaren.xiche.wxapi.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.quadaren.xiche.R
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.ui.activity.AssistWashShowPageActivity
import com.quadaren.xiche.wxapi.ui.activity.MainActivity
import com.quadaren.xiche.wxapi.util.AppUtils

class ReportDialog(context: Context, private val mOnClicker: View.OnClickListener) : Dialog(context, R.style.Dialog_Fullscreen) {

    /**
     * 0 means nothing chosen, 1 to 4 are the preset options and 5 is typed text; the submit
     * handler reads it, so it must be current before the button is pressed.
     */
    var type: Int = 0

    init {
        setCanceledOnTouchOutside(true)
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        window!!.setWindowAnimations(R.style.normal)

        // The keyboard stays hidden when the sheet opens, and adjust-resize shrinks the window
        // when the keyboard appears so the scroll view can still reach the bottom.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_report)
        //调整dialog背景大小
        val layoutParams = findViewById<ScrollView>(R.id.rl_dialog_root).layoutParams
        layoutParams.width = AppUtils.getScreenWidth()
        findViewById<ScrollView>(R.id.rl_dialog_root).setLayoutParams(layoutParams)
        findViewById<TextView>(R.id.tv_report).setOnClickListener { onViewClicked(findViewById<TextView>(R.id.tv_report)) }
        findViewById<TextView>(R.id.tv_report1).setOnClickListener {
            // Tapping the selected option clears it. With type 2, tapping option 2 gives 0 and
            // disables submit, while tapping option 3 gives 3 and moves the highlight.
            type = if (type == 1) 0 else 1
            selectReport()
        }
        findViewById<TextView>(R.id.tv_report2).setOnClickListener {
            type = if (type == 2) 0 else 2
            selectReport()
        }
        findViewById<TextView>(R.id.tv_report3).setOnClickListener {
            type = if (type == 3) 0 else 3
            selectReport()
        }
        findViewById<TextView>(R.id.tv_report4).setOnClickListener {
            type = if (type == 4) 0 else 4
            selectReport()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<EditText>(R.id.et_report).setOnClickListener {
            // The scroll to the bottom is posted 200 ms later so it runs after the tap has been
            // handled, keeping the input in view.
            findViewById<EditText>(R.id.et_report).postDelayed(
                    { findViewById<ScrollView>(R.id.rl_dialog_root).fullScroll(ScrollView.FOCUS_DOWN) }, 200
            )
        }

        // Any non-empty text sets type to 5, which clears the four options. When the text is
        // emptied, a typed reason (5) goes back to 0 and a picked option stays, and selectReport
        // then sets the button state from type, overriding the line above.
        findViewById<EditText>(R.id.et_report).afterTextChanged({
            findViewById<TextView>(R.id.tv_report).isEnabled = it.isNotEmpty()
            type = if (it.isNotEmpty()) 5 else if (type == 5) 0 else type
            selectReport()
        })

        val resources = App.instance.resources
        val service = resources.getString(R.string.service)
        val signStr = "$service ${MainActivity.servicePhone}"
        // The range passed runs from service.length to the end of signStr, which covers the space
        // and the phone number but not the service label.
        val spannable =
                AppUtils.buildSpannable(null, signStr, 1.0, service.length, signStr.length, resources.getColor(R.color.user_service), 0)
        findViewById<TextView>(R.id.tv_service).text = spannable
    }

    private fun selectReport() {
        findViewById<TextView>(R.id.tv_report1).isSelected = type == 1
        findViewById<TextView>(R.id.tv_report2).isSelected = type == 2
        findViewById<TextView>(R.id.tv_report3).isSelected = type == 3
        findViewById<TextView>(R.id.tv_report4).isSelected = type == 4
        findViewById<TextView>(R.id.tv_report).isEnabled = type != 0
    }

    private fun onViewClicked(view: View) {
        // Both values are stored for every type, so a preset option may go out with empty text.
        AssistWashShowPageActivity.setReportCode(type)
        AssistWashShowPageActivity.setReportContent(findViewById<EditText>(R.id.et_report).text.toString())
        if (view.id == R.id.tv_report) {
            mOnClicker.onClick(view)
        }
        dismiss()
    }

    /**
     * Registers a watcher that passes the current text to the first lambda after every change, and
     * to the second one during onTextChanged when it is given. At least one lambda must be passed,
     * because prop[0] is read on every change.
     */
    private fun EditText.afterTextChanged(vararg prop: (s: String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                if (prop.size > 1)
                    prop[1].invoke(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                prop[0].invoke(s.toString())
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {

            }
        })
    }
}
