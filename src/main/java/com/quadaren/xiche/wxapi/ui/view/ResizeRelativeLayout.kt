/*
 * Passes each size change the framework reports to a single listener. The listener can compare h
 * with oldh to tell whether the view grew or shrank.
 */
package com.quadaren.xiche.wxapi.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * 尺寸变化时通知监听者的 RelativeLayout（软键盘弹出/收起会让它变矮/变高）。
 */
class ResizeRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Only one listener is kept; setting another replaces it.
     */
    private var listener: OnResizeListener? = null

    fun setOnResizeListener(listener: OnResizeListener) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        listener?.OnResize(w, h, oldw, oldh)
    }

    interface OnResizeListener {
        fun OnResize(w: Int, h: Int, oldw: Int, oldh: Int)
    }
}
