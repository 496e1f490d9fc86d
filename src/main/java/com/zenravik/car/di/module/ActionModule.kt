/*
 * Dagger module exposing the constructor-supplied IActionView as a binding in ActionComponent's
 * graph.
 */
package com.zenravik.car.di.module

import com.quadaren.xiche.wxapi.ui.iview.IActionView
import dagger.Module
import dagger.Provides

@Module
class ActionModule(private val mView:IActionView) {
    @Provides
    fun provideActionView():IActionView{
        return mView
    }
}
