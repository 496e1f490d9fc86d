/*
 * A process-wide event bus: post hands each event to current observeEvent subscribers whose type
 * matches, subclasses included. Nothing is stored or replayed for later subscribers.
 */
package com.zenravik.car.util

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable

object RxBus {
    private val relay: Relay<Any> = PublishRelay.create<Any>().toSerialized()

    val instance: RxBus
        get() = this

    fun post(event: Any) {
        relay.accept(event)
    }

    fun <T> observeEvent(cls: Class<T>): Observable<T> {
        return relay.ofType(cls)
    }
}
