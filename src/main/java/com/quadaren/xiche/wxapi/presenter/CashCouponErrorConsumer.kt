/*
 * Shared error consumer that ignores every throwable and leaves any view unchanged.
 */
package com.quadaren.xiche.wxapi.presenter

import io.reactivex.functions.Consumer

internal object CashCouponErrorConsumer:Consumer<Throwable>{
    override fun accept(t: Throwable?) {
        // 请求出错时不做处理
    }
}
