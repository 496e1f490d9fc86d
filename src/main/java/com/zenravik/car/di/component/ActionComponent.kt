/*
 * Dagger subcomponent that fills ActionFragment's injected fields, with ActionModule supplying its
 * IActionView.
 */
package com.zenravik.car.di.component

import com.quadaren.xiche.wxapi.ui.fragment.wash.ActionFragment
import com.zenravik.car.di.module.ActionModule
import dagger.Subcomponent

@Subcomponent(modules = [ActionModule::class])
interface ActionComponent {
    fun injectActionFragment( actionFragment: ActionFragment )
}
