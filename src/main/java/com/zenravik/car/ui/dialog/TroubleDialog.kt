package com.zenravik.car.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.zenravik.car.R
import com.zenravik.car.event.RxEvent
import com.zenravik.car.ui.activity.SelfWashActivity
import com.zenravik.car.ui.adpter.TroubleAdapter
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.addTextWatcher

/**
 * Bottom-anchored report sheet; the report button's enabled state depends on both the typed text
 * and SelfWashActivity.reportOpt.
 */
class TroubleDialog(context: Activity) : Dialog(context, R.style.Dialog_Fullscreen),IBaseView {

    init {
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.normal)
        // The window resizes when the keyboard opens, and the keyboard stays hidden when the sheet
        // first appears.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    private val context = context

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_trouble)
        // A new sheet shows no row selected and no text, so the shared sum and text start over.
        SelfWashActivity.setReportOpt(0)
        SelfWashActivity.setTroubleContent("")

        val params = findViewById<ScrollView>(R.id.rl_dialog_root).layoutParams
        // Stretches the root to the full screen width so the sheet spans the screen.
        params.width = AppUtils.screenWidth
        findViewById<ScrollView>(R.id.rl_dialog_root).layoutParams = params
        val gridLayoutManager = GridLayoutManager(context, 2)
        findViewById<RecyclerView>(R.id.rv_trouble).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rv_trouble).adapter =
            TroubleAdapter(this)
        click()
    }

    fun click() {
        findViewById<TextView>(R.id.tv_report).setOnClickListener {
            RxBus.post(RxEvent(1031))
            // Hides the keyboard before dismissing, while the field is still attached.
            AppUtils.hideKeyboard(context, findViewById<EditText>(R.id.et_report))
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<EditText>(R.id.et_report).setOnClickListener {
            // The 200 ms delay gives the keyboard resize time to happen before scrolling, so the
            // field ends up visible.
            findViewById<EditText>(R.id.et_report).postDelayed({
                findViewById<ScrollView>(R.id.rl_dialog_root).fullScroll(ScrollView.FOCUS_DOWN)
            },200)
        }
        findViewById<EditText>(R.id.et_report).addTextWatcher({
            // Enabled when text is present or reportOpt is nonzero; the text is also kept in
            // SelfWashActivity.troubleContent for update().
            findViewById<TextView>(R.id.tv_report).isEnabled = it.isNotEmpty() || SelfWashActivity.getReportOpt() != 0
            SelfWashActivity.setTroubleContent(findViewById<EditText>(R.id.et_report).text.toString())
        })
    }

    override fun update() {
        // Same rule as the text watcher, but reads the stored troubleContent instead of the field.
        findViewById<TextView>(R.id.tv_report).isEnabled = SelfWashActivity.getTroubleContent().isNotEmpty() || SelfWashActivity.getReportOpt() != 0
    }

}
