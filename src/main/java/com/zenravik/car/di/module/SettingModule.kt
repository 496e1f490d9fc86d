/*
 * Dagger module binding the constructor-supplied ILoginView for injection through
 * SettingComponent.
 */
package com.zenravik.car.di.module

import com.quadaren.xiche.wxapi.ui.iview.ILoginView
import dagger.Module
import dagger.Provides

@Module
class SettingModule(private val mView: ILoginView) {
    @Provides
    fun provideSettingView(): ILoginView { return mView }
}
