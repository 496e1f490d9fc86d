/*
 * Base class for the app's fragments. Each instance injects a DataManager when it is constructed
 * and inflates the layout that the subclass names. Once the view exists, it calls initView2 and
 * then registerEvent. Extending RxFragment lets subclasses tie Rx streams to the fragment
 * lifecycle.
 */
package com.zenravik.car.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.components.support.RxFragment
import com.zenravik.car.di.component.DaggerAppComponent
import com.zenravik.car.di.module.AppModule
import com.zenravik.car.manager.DataManager
import javax.inject.Inject

/**
 * 描述:基类fragment
 */
abstract class BaseFragment : RxFragment() {

    /**
     * The injection in init fills this during construction, so it is already set when any
     * lifecycle callback runs.
     */
    @Inject
    lateinit var mManager: DataManager

    init {
        val mAppComponent = DaggerAppComponent.builder().appModule(AppModule()).build()
        mAppComponent.injectBaseFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView2(savedInstanceState)
        registerEvent()
    }

    protected abstract fun initView2(savedInstanceState: Bundle?)

    protected abstract val layoutId: Int

    /**
     * 注册事件
     */
    protected abstract fun registerEvent()

}
