/*
 * Dagger subcomponent that injects SelfWashActivity, with WashModule supplying the IBeginWashView
 * it needs.
 */
package com.zenravik.car.di.component

import com.quadaren.xiche.wxapi.ui.activity.SelfWashActivity
import com.zenravik.car.di.module.WashModule
import dagger.Subcomponent

@Subcomponent(modules = [WashModule::class])
interface WashComponent {
    fun injectSelfWashActivity( activity: SelfWashActivity )
}
