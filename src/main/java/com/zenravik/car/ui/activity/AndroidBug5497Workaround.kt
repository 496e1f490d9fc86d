/*
 * Resizes the activity's first content child whenever a global layout pass reports a new visible
 * window height, such as when the soft keyboard opens or closes. The init block registers the
 * listener and keeps the child's FrameLayout params. adjustContentHeight then compares
 * visibleHeight with the last value it saw, picks a new height, writes it into those params and
 * requests a layout. assist is the only entry point and keeps no reference to the instance, which
 * stays reachable through the listener lambda.
 */
package com.zenravik.car.ui.activity

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import com.zenravik.car.base.App

/**
 * Keeps the height of the activity's content view in step with the visible window frame.
 */
class AndroidBug5497Workaround private constructor (activity: Activity) {
    private val childOfContent: View = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private val contentLayoutParams: FrameLayout.LayoutParams

    /**
     * Starts at 0, so the first layout pass with a non-zero visible frame always adjusts the
     * height.
     */
    private var prevVisibleHeight = 0

    init {
        childOfContent.viewTreeObserver.addOnGlobalLayoutListener { adjustContentHeight() }
        contentLayoutParams = childOfContent.layoutParams as FrameLayout.LayoutParams
    }

    private fun adjustContentHeight() {
        val resources = App.instance.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Falls back to -1 when the platform dimension cannot be found.
        val statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else -1
        val visibleHeight = visibleHeight
        if (visibleHeight != prevVisibleHeight) {
            val rootView = childOfContent.rootView
            val totalHeight = rootView.height
            val hiddenHeight = totalHeight - visibleHeight
            // Example: with a total of 2000 and a visible height of 1200, 800 is hidden, which is
            // more than 500, so the height becomes 1200 plus the status bar height.
            if (hiddenHeight > totalHeight / 4) {
                contentLayoutParams.height = (totalHeight - hiddenHeight) + statusBarHeight
            } else {
                val rect = Rect()
                childOfContent.getWindowVisibleDisplayFrame(rect)
                contentLayoutParams.height = totalHeight - rect.top - statusBarHeight
            }
            childOfContent.requestLayout()
            prevVisibleHeight = visibleHeight
        }
    }

    /**
     * Height of the window's visible display frame, read again on every call.
     */
    private val visibleHeight: Int
        get() {
            val rect = Rect()
            childOfContent.getWindowVisibleDisplayFrame(rect)
            return rect.bottom - rect.top
        }

    companion object {
        fun assist(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }
}
