/*
 * Carries an integer code and an optional payload, both read-only outside the class.
 */
package com.quadaren.xiche.wxapi.event

class RxEvent @JvmOverloads constructor(code: Int, obj: Any? = null) {

    var code: Int = code
        private set

    var `object`: Any? = obj
        private set

    companion object
}
