/*
 * Fills the json and apiService fields of a DataManager that was already built elsewhere, taking
 * each value from its own provider. create() is a static alias for the constructor.
 */
package com.zenravik.car.manager;

import com.google.gson.Gson;
import com.zenravik.car.api.APIService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataManager_MembersInjector implements MembersInjector<DataManager> {

    private final Provider<Gson> jsonProvider;
    private final Provider<APIService> apiServiceProvider;


    public DataManager_MembersInjector(Provider<Gson> jsonProvider, Provider<APIService> apiServiceProvider
    ) {
        this.jsonProvider = jsonProvider;
        this.apiServiceProvider = apiServiceProvider;

    }

    public static MembersInjector<DataManager> create(Provider<Gson> jsonProvider, Provider<APIService> apiServiceProvider
    ) {
        return new DataManager_MembersInjector(jsonProvider, apiServiceProvider);
    }

    @Override
    public void injectMembers(DataManager mDataManager) {
        // A null target is rejected before either provider is asked. Every non-null call asks both
        // providers again, so repeated injection may replace earlier values.
        if (mDataManager == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        mDataManager.json = jsonProvider.get();
        mDataManager.apiService = apiServiceProvider.get();
    }
}
