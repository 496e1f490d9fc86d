/*
 * A singleton RxJava error consumer that prints the received Throwable's stack trace.
 */
package com.zenravik.car.presenter

import io.reactivex.functions.Consumer

internal object SelfOrderPayErrorConsumer : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
