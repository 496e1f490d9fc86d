/*
 * Turns a server reply into a record-money view call. It casts the value to ResponseData and reads
 * a Record payload, and calls recordMoney only when both exist and isSuccess is true. Every other
 * case calls recordMoneyFail.
 */
package com.zenravik.car.presenter

import com.zenravik.car.bean.response.Record
import com.zenravik.car.bean.response.ResponseData
import io.reactivex.functions.Consumer

internal class RecordMoneyConsumer(private val presenter: RecordPresenter) : Consumer<Any> {

    override fun accept(it: Any) {
        // If a non-null value of another type arrives, this cast throws.
        this.handleResponse(it as ResponseData?)
    }


    private fun handleResponse(responseData: ResponseData?) {
        if (responseData == null) {
            presenter.mView.recordMoneyFail()
            return
        }
        val recordMoney: Record? = responseData.getData(Record::class.java)
        if (recordMoney == null) {
            presenter.mView.recordMoneyFail()
            return
        }
        if (responseData.isSuccess) {
            presenter.mView.recordMoney(recordMoney)
        } else {
            presenter.mView.recordMoneyFail()
        }
    }
}
