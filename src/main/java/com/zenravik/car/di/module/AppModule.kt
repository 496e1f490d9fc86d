/*
 * Supplies the app-wide objects for AppComponent, mostly by delegating to static accessors such as
 * App.instance, APIService.getService and DataManager.getManager. Every binding is @Singleton, so
 * each is created once per component. The uid is therefore read once, at first use, and is not
 * refreshed when the stored user changes.
 */
package com.zenravik.car.di.module

import android.content.Context
import android.content.res.Resources

import com.google.gson.Gson
import com.zenravik.car.api.APIService
import com.zenravik.car.base.App
import com.zenravik.car.manager.DataManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule {

    @Provides
    @Singleton
    fun provideContext(): Context = App.instance

    @Provides
    @Singleton
    fun provideResources(): Resources = App.instance.resources

    @Provides
    @Singleton
    fun provideGson(): Gson {
        if (this.json == null) json = Gson()
        return this.json!!
    }

    @Provides
    @Singleton
    fun provideApiService(): APIService {
        return APIService.getService()
    }

    @Provides
    @Singleton
    fun provideUid() = DataManager.getManager().userInfo.uid

    @Provides
    @Singleton
    fun provideDataManager() = DataManager.getManager()

    private var json: Gson? = null

}
