/*
 * Provides the application Context, a Gson, a Retrofit-built APIService and the stored user's uid
 * as singletons for Dagger injection. Each provider except provideUid keeps its result in a field
 * and returns it on later calls.
 */
package com.quadaren.xiche.wxapi.di.module

import android.content.Context
import com.google.gson.Gson
import com.quadaren.xiche.wxapi.api.APIService
import com.zenravik.car.api.Api
import com.zenravik.car.base.App
import com.quadaren.xiche.wxapi.manager.UserInfoManager
import com.zenravik.car.util.http.RetrofitManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ApplicationModule{

    /**
     * The cache lives on this module instance, so two modules hold separate Gson and APIService
     * objects.
     */
    private var gson:Gson?=null
    private var apiService:APIService?= null
    @Provides
    @Singleton
    fun provideContext():Context{
        return App.instance
    }

    @Provides
    @Singleton
    fun provideGson():Gson{
        if (gson==null) { gson= Gson()}
        return gson as Gson
    }
    @Provides
    @Singleton
    fun provideApiService():APIService{
        if (apiService==null){ apiService= RetrofitManager.getClient(Api.baseUrl).create(APIService::class.java)}
        return apiService as APIService
    }

    /**
     * Because the binding is scoped, a component calls this once and keeps that uid for its
     * lifetime.
     */
    @Provides
    @Singleton
    fun provideUid():String{
        return UserInfoManager.getInstance().userInfo.uid
    }
}
