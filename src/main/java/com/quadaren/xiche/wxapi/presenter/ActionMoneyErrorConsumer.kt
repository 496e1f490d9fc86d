/*
 * Reports any stream error to the presenter's view as showFailure, ignoring the throwable.
 */
package com.quadaren.xiche.wxapi.presenter

import io.reactivex.functions.Consumer

internal class ActionMoneyErrorConsumer(val presenter: ActionPresenter):Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        presenter.actionView.showFailure()
    }
}
