/*
 * Dagger subcomponent that injects SettingFragment, with SettingModule supplying the ILoginView it
 * receives.
 */
package com.zenravik.car.di.component

import com.quadaren.xiche.wxapi.ui.fragment.mine.SettingFragment
import com.zenravik.car.di.module.SettingModule
import dagger.Subcomponent

@Subcomponent(modules = [SettingModule::class])
interface SettingComponent {
    fun injectSettingFragment( fragment: SettingFragment )
}
