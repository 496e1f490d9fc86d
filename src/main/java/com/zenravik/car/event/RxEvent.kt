/*
 * Event value carrying an integer code and an optional payload that can be set only through the
 * constructor.
 */
package com.zenravik.car.event

class RxEvent {

    companion object {
    }

    val code: Int
    var data: Any? = null
        private set

    constructor(code: Int) {
        this.code = code
    }

    constructor(code: Int, data: Any?) {
        this.code = code
        this.data = data
    }

}
