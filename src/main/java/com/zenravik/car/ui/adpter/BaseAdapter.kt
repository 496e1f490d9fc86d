/*
 * An abstract RecyclerView adapter. Its constructor builds a new Dagger component and injects a
 * DataManager and a Gson. Subclasses can use mManager and json once the base init has run.
 */
package com.zenravik.car.ui.adpter

import android.support.v7.widget.RecyclerView
import android.view.View

import com.google.gson.Gson
import com.zenravik.car.di.component.DaggerAppComponent
import com.zenravik.car.di.module.AppModule
import com.zenravik.car.manager.DataManager

import javax.inject.Inject

abstract class BaseAdapter : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {

    @Inject
    lateinit var mManager: DataManager

    @Inject
    lateinit var json: Gson

    init {

        DaggerAppComponent
                .builder()
                .appModule(AppModule())
                .build()
                .injectBaseAdapter(this)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
