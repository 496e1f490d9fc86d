/*
 * Binds BasePresenter to NewIWashView with an empty init and no requests.
 */
package com.quadaren.xiche.wxapi.presenter

import com.quadaren.xiche.wxapi.ui.iview.NewIWashView

class NewWashPresenter : BasePresenter<NewIWashView>() {
    override fun init() {

    }
}
