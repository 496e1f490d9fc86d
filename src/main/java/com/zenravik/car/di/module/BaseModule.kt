/*
 * Binds the given view as IBaseView for one BaseComponent and its presenters.
 */
package com.zenravik.car.di.module

import com.zenravik.car.ui.iview.IBaseView

import dagger.Module
import dagger.Provides

@Module
class BaseModule(private val mView: IBaseView) {
    @Provides
    fun provideView(): IBaseView = this.mView
}
