/*
 * Stores the attached view and collects RxJava subscriptions in one lazily created
 * CompositeDisposable.
 */
package com.quadaren.xiche.wxapi.presenter

import com.quadaren.xiche.wxapi.ui.iview.IView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenter<T : IView> {
    private var view: T? = null
    private var subscriptions: CompositeDisposable? = null
    /** 绑定视图  */
    fun attachView(view: T) {
        this.view = view
        // init runs after the view is stored, and it runs again on each later attachView.
        init()
    }


    protected abstract fun init()

    /** 添加订阅  */
    protected fun addSubscription(subs: Disposable) {
        // The container is created on the first subscription.
        if (subscriptions == null) {
            subscriptions = CompositeDisposable()
        }
        subscriptions!!.add(subs)
    }

    companion object

}
