/*
 * Root singleton Dagger graph built from ApplicationModule: it injects App, RetrofitManager and
 * UserInfoManager, and creates per-screen subcomponents that also see its own bindings.
 */
package com.zenravik.car.di.component

import com.quadaren.xiche.wxapi.di.module.ApplicationModule
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.zenravik.car.base.App
import com.zenravik.car.di.module.ActionModule
import com.zenravik.car.di.module.LoginModule
import com.zenravik.car.di.module.SettingModule
import com.zenravik.car.di.module.WashModule
import com.zenravik.car.util.http.RetrofitManager
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [ApplicationModule::class])
interface ApplicationComponent {
    fun injectApp(app: App)
    fun injectRetrofitManager(retrofitManager: RetrofitManager)
    fun injectUserInfoManager(userInfoManager: UserInfoManager)
    /**
     * Each subcomponent factory takes a module instance holding the screen's view, so that view
     * must exist before the subcomponent is built.
     */
    fun loginComponent(loginModule: LoginModule):LoginComponent


    fun actionComponent(actionModule: ActionModule):ActionComponent

    fun washComponent(washModule: WashModule):WashComponent
    fun settingComponent(settingModule: SettingModule):SettingComponent
}
