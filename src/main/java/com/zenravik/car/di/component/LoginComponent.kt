/*
 * Dagger subcomponent that injects LoginActivity, drawing its ILoginView from LoginModule plus the
 * parent's bindings.
 */
package com.zenravik.car.di.component

import com.quadaren.xiche.wxapi.ui.activity.LoginActivity
import com.zenravik.car.di.module.LoginModule
import dagger.Subcomponent

@Subcomponent(modules = [LoginModule::class])
interface LoginComponent {
    fun injectLoginActivity(loginActivity: LoginActivity)
}
