/*
 * Root singleton graph built from AppModule. Its inject methods fill @Inject fields on the shared
 * base classes and managers. plus(BaseModule) opens a per-view BaseComponent that can also use
 * these singletons. A base-type inject method fills only the fields declared on that base type.
 */
package com.zenravik.car.di.component

import com.zenravik.car.base.App
import com.zenravik.car.base.BaseActivity
import com.zenravik.car.base.BaseFragment
import com.zenravik.car.di.module.AppModule
import com.zenravik.car.di.module.BaseModule
import com.zenravik.car.manager.DataManager
import com.zenravik.car.presenter.BasePresenter
import com.zenravik.car.ui.adpter.BaseAdapter
import com.zenravik.car.util.http.RetrofitManager

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {

    fun plus(baseModule: BaseModule): BaseComponent

    fun injectDataManager(manager: DataManager)

    fun injectBasePresenter(presenter: BasePresenter)

    fun injectBaseAdapter(baseAdapter: BaseAdapter)

    fun injectRetrofitManager(manager: RetrofitManager)

    fun injectApp(app: App)

    fun injectBaseActivity(baseActivity: BaseActivity)

    fun injectBaseFragment(baseFragment: BaseFragment)
}
