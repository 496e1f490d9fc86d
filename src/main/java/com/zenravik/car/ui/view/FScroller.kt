package com.zenravik.car.ui.view

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class FScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {

    /**
     * Every page switch takes this many milliseconds, whatever duration the caller asks for.
     */
    private var mDuration = 100//切换页面时长

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration)
    }

    /**
     * The four-argument overload is also redirected, so there is no path to the platform default
     * duration.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration)
    }

    /**
     * Set the fixed duration used for every scroll
     */
    fun setDuration(time: Int) {
        mDuration = time
    }


}
