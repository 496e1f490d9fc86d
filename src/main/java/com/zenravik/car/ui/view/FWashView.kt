/*
 * Image view that plays the washing frame animation, but only when inflated from XML with
 * attributes; the other constructors leave the background unset.
 */
package com.zenravik.car.ui.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

import com.zenravik.car.R

class FWashView : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        setBackgroundResource(R.drawable.anim_washing)
        // The cast throws unless anim_washing is an AnimationDrawable.
        val animationDrawable = background as AnimationDrawable
        animationDrawable.start()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)



}
