package com.zenravik.car.di.component

import com.quadaren.xiche.wxapi.ui.activity.SelfWashActivity
import dagger.Subcomponent

/**
 * Built via ApplicationComponent.washComponent and supplies the IBeginWashView held by WashModule.
 */
@Subcomponent
interface WashComponent {
    fun injectSelfWashActivity( activity: SelfWashActivity )
}
