/*
 * Sets four dependencies on an AssistWashPresenter that has already been constructed, each drawn
 * from a separate provider. create() is a static alias for the constructor. Because injectMembers
 * asks every provider anew on each call, whether presenters share a value is up to the providers.
 */
package com.zenravik.car.presenter;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.zenravik.car.api.APIService;
import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssistWashPresenter_MembersInjector implements MembersInjector<AssistWashPresenter> {

    /**
     * The providers are kept instead of their values, so no value is fetched before injectMembers.
     */
    private final Provider<Resources> resourcesProvider;
    private final Provider<APIService> apiServiceProvider;
    private final Provider<Gson> jsonProvider;
    private final Provider<DataManager> mManagerProvider;

    /**
     * Assigns the providers without checking them. A null provider only fails, with a
     * NullPointerException, once injectMembers calls it.
     */
    public AssistWashPresenter_MembersInjector(Provider<Resources> resources, Provider<APIService> apiService
            , Provider<Gson> json, Provider<DataManager> mManager) {
        resourcesProvider = resources;
        apiServiceProvider = apiService;
        jsonProvider = json;
        mManagerProvider = mManager;
    }

    public static MembersInjector<AssistWashPresenter> create(Provider<Resources> resources, Provider<APIService> apiService, Provider<Gson> json, Provider<DataManager> mManage) {
        return new AssistWashPresenter_MembersInjector(resources, apiService, json, mManage);
    }

    @Override
    public void injectMembers(AssistWashPresenter instance) {
        // A null target throws before any provider runs. The BasePresenter fields are then set
        // in a fixed order: resources, apiService, json, mManager. If a
        // provider throws, the later fields stay unset.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Direct field writes mean these fields must stay visible within this package.
        instance.res = resourcesProvider.get();
        instance.mApi = apiServiceProvider.get();
        instance.json = jsonProvider.get();
        instance.mManager = mManagerProvider.get();
    }
}
