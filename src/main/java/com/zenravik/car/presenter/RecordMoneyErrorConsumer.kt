/*
 * A singleton RxJava error consumer whose accept does nothing with the Throwable.
 */
package com.zenravik.car.presenter

import io.reactivex.functions.Consumer

internal object RecordMoneyErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }

}
