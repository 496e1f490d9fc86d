/*
 * Passes a response to the presenter's view: showSuccess when isSuccess is true, and showFailure
 * otherwise.
 */
package com.quadaren.xiche.wxapi.presenter

import com.quadaren.xiche.wxapi.bean.response.ResponseData
import io.reactivex.functions.Consumer

internal class ActionMoneyConsumer(val presenter: ActionPresenter) :Consumer<ResponseData>{
    override fun accept(t: ResponseData?) {
        // RxJava 2 never emits null items, so the !! here does not throw for stream values.
        handleResponse(t!!)
    }
    private fun handleResponse(data: ResponseData){
            if (data.isSuccess){
                presenter.actionView.showSuccess()
            }else presenter.actionView.showFailure()
    }
}
