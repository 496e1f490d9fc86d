package com.zenravik.car.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.zenravik.car.R
import com.zenravik.car.base.App
import com.zenravik.car.event.RxEvent
import com.zenravik.car.manager.DataManager
import com.zenravik.car.ui.activity.AgentWashActivity
import com.zenravik.car.ui.adpter.ReportAdapter
import com.zenravik.car.ui.iview.IBaseView
import com.zenravik.car.util.AppUtils
import com.zenravik.car.util.RxBus
import com.zenravik.car.util.addTextWatcher
import com.zenravik.car.util.injectDialog
import javax.inject.Inject

class ReportDialog(private val context: Activity) : Dialog(context, R.style.Dialog_Fullscreen), IBaseView {

    @Inject
    lateinit var manager: DataManager
    private lateinit var reportAdapter: ReportAdapter
    var type = 0

    init {
        setCanceledOnTouchOutside(true)
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.normal)
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before this.manager is read, or the lateinit access throws.
        injectDialog(this)
        setContentView(R.layout.dialog_report)
        // A new sheet shows no option selected and no text, so the shared option and text start over.
        AgentWashActivity.reportOption = 0
        AgentWashActivity.reportText = ""

        findViewById<ScrollView>(R.id.rl_dialog_root).apply {
            val params = layoutParams
            params.width = AppUtils.screenWidth
            layoutParams = params

        }

        val linearLayoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_report).run {
            layoutManager = linearLayoutManager
        }
        reportAdapter = ReportAdapter(this)

        findViewById<RecyclerView>(R.id.rv_report).run {
            adapter = reportAdapter

        }

        val serviceLabel = App.instance.resources.getString(R.string.service)
        val text = "$serviceLabel ${this.manager.setting.servicePhone}"


        // The highlight runs from serviceLabel.length to the end, covering the space and the phone
        // number; with a 7-char serviceLabel it starts at index 7.
        AppUtils.highlightText(null, text, 1.0, serviceLabel.length, text.length, R.color.btn_blue, 0)
                .apply {
                    findViewById<TextView>(R.id.tv_service).text = this
                }

        click()
    }

    fun click() {

        findViewById<TextView>(R.id.tv_report).setOnClickListener {

            RxBus.post(RxEvent(1032))
            AppUtils.hideKeyboard(context, findViewById<EditText>(R.id.et_report))
            dismiss()
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<EditText>(R.id.et_report).apply {
            setOnClickListener {
                // scroll the dialog to its bottom shortly after the input is tapped
                postDelayed({
                    // SOFT_INPUT_ADJUST_RESIZE resizes the window as the keyboard opens, so the
                    // scroll waits 200 ms rather than running on the tap.
                    this@ReportDialog.findViewById<ScrollView>(R.id.rl_dialog_root).fullScroll(ScrollView.FOCUS_DOWN)
                }, 200)
            }
        }

        findViewById<EditText>(R.id.et_report).addTextWatcher(
                {
                    findViewById<TextView>(R.id.tv_report).run {
                        // The send button stays enabled while either text is typed or reportOption is
                        // non-zero.
                        isEnabled = it.isNotEmpty() || AgentWashActivity.reportOption != 0
                    }
                    // The text is copied to reportText so that update() and the "other" click can
                    // apply the same enable rule.
                    AgentWashActivity.reportText = findViewById<EditText>(R.id.et_report).text.toString()
                })

        findViewById<TextView>(R.id.tv_report_other).setOnClickListener {
            reportAdapter.update()
            findViewById<TextView>(R.id.tv_report_other).run {
                isSelected = true
            }
            findViewById<EditText>(R.id.et_report).apply {
                visibility = View.VISIBLE
            }
            // Clearing reportOption leaves the typed text in reportText as the only way to enable the
            // send button.
            AgentWashActivity.reportOption = 0
            findViewById<TextView>(R.id.tv_report).run {
                isEnabled = AgentWashActivity.reportText.isNotEmpty() || AgentWashActivity.reportOption != 0
            }
        }

    }


    /**
     * INVISIBLE keeps the input's space in the layout, so hiding it does not shift the rows around
     * it.
     */
    override fun update() {
        findViewById<TextView>(R.id.tv_report_other).run {
            isSelected = false
        }
        findViewById<EditText>(R.id.et_report).apply {
            visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.tv_report).run {
            isEnabled = AgentWashActivity.reportText.isNotEmpty() || AgentWashActivity.reportOption != 0
        }
    }

}
