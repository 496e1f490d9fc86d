/*
 * Makes only the page settled exactly at position 0 visible; any page mid-swipe is transparent.
 */
package com.zenravik.car.ui.view

import android.support.v4.view.ViewPager
import android.view.View

class FTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        if (position == 0f) {
            view.alpha = 1f
        }else{
            view.alpha = 0f
        }
    }

}
