/*
 * Dagger module exposing the constructor-supplied IBeginWashView as WashComponent's view binding.
 */
package com.zenravik.car.di.module

import com.quadaren.xiche.wxapi.ui.iview.IBeginWashView
import dagger.Module
import dagger.Provides

@Module
class WashModule(private val mView:IBeginWashView) {
    /**
     * Unscoped, but every request returns the one view held by this module.
     */
    @Provides
    fun provideBeginWashView(): IBeginWashView { return mView }
}
