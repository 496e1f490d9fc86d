package com.zenravik.car.di.component

import com.quadaren.xiche.wxapi.ui.fragment.mine.SettingFragment
import dagger.Subcomponent

/**
 * Its module binds ILoginView, so that is the only view type SettingFragment can receive.
 */
@Subcomponent
interface SettingComponent {
    fun injectSettingFragment( fragment: SettingFragment )
}
