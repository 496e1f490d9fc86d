/*
 * Dagger module exposing the constructor-supplied ILoginView as LoginComponent's view binding.
 */
package com.zenravik.car.di.module

import com.quadaren.xiche.wxapi.ui.iview.ILoginView
import dagger.Module
import dagger.Provides

@Module
class LoginModule(private val mView:ILoginView) {
    @Provides
    fun provideLoginView():ILoginView{
        return mView
    }
}
