/*
 * Gives presenters injected resources, an API service, Gson and a DataManager, and collects their
 * Rx subscriptions so that one onDestroy call disposes all of them.
 */
package com.zenravik.car.presenter

import android.content.res.Resources
import com.google.gson.Gson
import com.zenravik.car.api.APIService
import com.zenravik.car.di.component.DaggerAppComponent
import com.zenravik.car.di.module.AppModule
import com.zenravik.car.manager.DataManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

abstract class BasePresenter {
    @Inject
    lateinit var res: Resources
    private var disposables: CompositeDisposable? = null

    @Inject
    lateinit var mApi: APIService
    @Inject
    lateinit var json: Gson
    @Inject
    lateinit var mManager: DataManager

    /**
     * Runs before any subclass constructor body, so the lateinit fields are set by the time a
     * subclass method uses them; each presenter instance builds its own component.
     */
    init {
        // the injected fields above are filled in by the app component
        val component = DaggerAppComponent.builder()
                .appModule(AppModule()).build()
        component.injectBasePresenter(this)
    }

    /**
     * Creates the composite lazily; after onDestroy nulls it, the next call starts a new one.
     */
    protected fun addDisposable(subscription: Disposable) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables!!.add(subscription)
    }

    open fun onDestroy() {
        if (disposables != null) {
            if (!disposables!!.isDisposed) {
                disposables!!.dispose()
                disposables = null
            }
        }
    }
}
