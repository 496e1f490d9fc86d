/*
 * Shows a loading dialog at the bottom of the screen, with a transparent background, a title, and
 * an animation that reveals three child views of the animation layout in turn. showDialog sets the
 * title before show so that onCreate can put it in the view. initView then creates the Handler,
 * builds the runnable and schedules its first run after 300 ms. The runnable reposts itself every
 * 200 ms until dismiss removes it.
 */
package com.quadaren.xiche.wxapi.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.util.AppUtils

class LoadingDialog(activity: Activity) : Dialog(activity, R.style.Dialog_Fullscreen) {


    private var mActivity: Activity? = null
    private var handler: Handler? = null
    private var runnable: Runnable? = null
    private var currentIndex = 0
    private var title: String? = null


    init {
        setCanceledOnTouchOutside(true)
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.hold)//设置窗口弹出动画
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))//透明背景
        mActivity = activity
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        val layout = findViewById<RelativeLayout>(R.id.rl_dialog_root)
        val linearParams = layout.layoutParams //取根布局当前的布局参数
        linearParams.width = AppUtils.getScreenWidth()// 宽设为屏幕宽度
        linearParams.height = AppUtils.getScreenHeight()// 高设为屏幕高度
        // Assigning the params back makes the view lay out again with the new screen-sized width
        // and height.
        findViewById<RelativeLayout>(R.id.rl_dialog_root).layoutParams = linearParams //应用到根布局
        initView()
    }


    private fun initView() {
        handler = Handler()
        findViewById<TextView>(R.id.dialog_loading_title_tx).text = title
        initRunnable()
        starAnim()
        setListener()
    }

    private fun setListener() {
        // Returns true for the back key, so the key is consumed and the dialog stays open; touches
        // outside can still close it.
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK  }
    }

    private fun initRunnable() {
        runnable = object : Runnable {
            override fun run() {
                // Each cycle has four ticks: indexes 0, 1 and 2 reveal one child each, then at 3
                // all three hide and the count resets, so a full cycle takes 800 ms.
                if (currentIndex == 3) {
                    currentIndex = 0
                    findViewById<LinearLayout>(R.id.dialog_loading_anim_layout).getChildAt(0).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.dialog_loading_anim_layout).getChildAt(1).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.dialog_loading_anim_layout).getChildAt(2).visibility = View.INVISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.dialog_loading_anim_layout).getChildAt(currentIndex).visibility = View.VISIBLE
                    ++currentIndex
                }
                handler!!.postDelayed(this, 200)
            }
        }
    }

    private fun starAnim() {
        handler!!.postDelayed(runnable, 300)
    }

    /**
     * Removing the callbacks stops the self-reposting runnable, which would otherwise keep running
     * on the Handler after the dialog is gone.
     */
    override fun dismiss() {
        super.dismiss()
        if (handler != null) {
            handler!!.removeCallbacks(runnable)
        }
    }

    companion object {

        fun showDialog(activity: Activity, title: String): LoadingDialog {
            val dialog = LoadingDialog(activity)
            dialog.title = title
            dialog.show()
            return dialog
        }
    }
}
