package com.zenravik.car.di.component

import com.quadaren.xiche.wxapi.ui.activity.LoginActivity
import dagger.Subcomponent

@Subcomponent
interface LoginComponent {
    /**
     * The ILoginView comes from the LoginModule given to ApplicationComponent.loginComponent.
     */
    fun injectLoginActivity(loginActivity: LoginActivity)
}
