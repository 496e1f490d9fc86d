/*
 * Sets the four shared fields res, mApi, json and mManager on an existing BasePresenter, taking
 * each from a separate provider. create() is a static alias for the constructor. The per-presenter
 * injectors in this package set the same four fields in the same order.
 */
package com.zenravik.car.presenter;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.zenravik.car.api.APIService;
import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasePresenter_MembersInjector implements MembersInjector<BasePresenter> {

    private final Provider<Resources> resourcesProvider;
    private final Provider<APIService> apiServiceProvider;
    private final Provider<Gson> jsonProvider;
    private final Provider<DataManager> mManagerProvider;

    public BasePresenter_MembersInjector(Provider<Resources> resources, Provider<APIService> apiService
            , Provider<Gson> json, Provider<DataManager> mManager) {
        resourcesProvider = resources;
        apiServiceProvider = apiService;
        jsonProvider = json;
        mManagerProvider = mManager;
    }

    public static MembersInjector<BasePresenter> create(Provider<Resources> resources, Provider<APIService> apiService, Provider<Gson> json, Provider<DataManager> mManage) {
        return new BasePresenter_MembersInjector(resources, apiService, json, mManage);
    }

    @Override
    public void injectMembers(BasePresenter instance) {
        // A null target throws before any provider is asked. Otherwise the fields are filled in
        // order, so an exception from one provider leaves every later field untouched. Each call
        // asks all providers again.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.res = resourcesProvider.get();
        instance.mApi = apiServiceProvider.get();
        instance.json = jsonProvider.get();
        instance.mManager = mManagerProvider.get();
    }
}
