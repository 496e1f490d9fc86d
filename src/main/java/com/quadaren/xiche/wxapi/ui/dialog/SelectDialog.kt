/*
 * Shows a centered, screen-wide chooser between picking from the album and taking a photo. It
 * hands the tapped view to the listener given at construction, so the caller can tell the two
 * choices apart by id, and closes after either one.
 */
package com.quadaren.xiche.wxapi.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.quadaren.xiche.R
import com.quadaren.xiche.wxapi.util.AppUtils
import kotlinx.android.synthetic.main.dialog_select.*

class SelectDialog(context: Context, private val mOnClicker: View.OnClickListener) :
    Dialog(context, R.style.Dialog_Fullscreen) {

    init {
        setCanceledOnTouchOutside(true)
        window!!.setGravity(Gravity.CENTER)
        window!!.setWindowAnimations(R.style.normal)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select)
        //调整dialog背景大小
        val layoutParams = rl_dialog_root.layoutParams
        layoutParams.width = AppUtils.getScreenWidth()
        rl_dialog_root.setLayoutParams(layoutParams)
        tv_album.setOnClickListener { onViewClicked(it) }
        tv_take_photo.setOnClickListener { onViewClicked(it) }
    }

    private fun onViewClicked(view: View) {
        when (view.id) {
            // The listener runs before dismiss, while the dialog is still showing.
            R.id.tv_album, R.id.tv_take_photo -> mOnClicker.onClick(view)
        }
        dismiss()
    }
}
