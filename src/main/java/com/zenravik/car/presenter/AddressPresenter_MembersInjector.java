package com.zenravik.car.presenter;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.zenravik.car.api.APIService;
import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Only the four fields declared on BasePresenter are filled. None belongs to AddressPresenter
 * itself, so fields added there get no value from this class.
 */
public final class AddressPresenter_MembersInjector implements MembersInjector<AddressPresenter> {

    private final Provider<Resources> resourcesProvider;
    private final Provider<APIService> apiServiceProvider;
    private final Provider<Gson> jsonProvider;
    private final Provider<DataManager> mManagerProvider;

    public AddressPresenter_MembersInjector(Provider<Resources> resources, Provider<APIService> apiService
            , Provider<Gson> json, Provider<DataManager> mManager) {
        resourcesProvider = resources;
        apiServiceProvider = apiService;
        jsonProvider = json;
        mManagerProvider = mManager;
    }

    public static MembersInjector<AddressPresenter> create(Provider<Resources> resources, Provider<APIService> apiService, Provider<Gson> json, Provider<DataManager> mManage) {
        return new AddressPresenter_MembersInjector(resources, apiService, json, mManage);
    }

    @Override
    public void injectMembers(AddressPresenter instance) {
        // A null target throws before any provider runs. The BasePresenter fields are then set
        // in a fixed order: resources, apiService, json, mManager. If a
        // provider throws, the fields after it keep their old values.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.res = resourcesProvider.get();
        instance.mApi = apiServiceProvider.get();
        instance.json = jsonProvider.get();
        instance.mManager = mManagerProvider.get();
    }
}
