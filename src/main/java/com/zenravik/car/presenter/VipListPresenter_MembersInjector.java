/*
 * Fills the res, mApi, json and mManager fields of a VipListPresenter from four providers, acting
 * as Dagger's MembersInjector for that class. The constructor and the static create method only
 * store the providers. Nothing is fetched until injectMembers or injectFields runs, and each such
 * call asks every provider for a value again.
 */
package com.zenravik.car.presenter;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.zenravik.car.api.APIService;
import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VipListPresenter_MembersInjector implements MembersInjector<VipListPresenter> {
    private final Provider<Resources> resourcesProvider;

    private final Provider<APIService> apiServiceProvider;

    private final Provider<Gson> jsonProvider;

    private final Provider<DataManager> mManagerProvider;

    public VipListPresenter_MembersInjector(Provider<Resources> resourcesProvider, Provider<APIService> apiServiceProvider, Provider<Gson> jsonProvider, Provider<DataManager> mManagerProvider) {
        this.resourcesProvider = resourcesProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.jsonProvider = jsonProvider;
        this.mManagerProvider = mManagerProvider;
    }

    public static MembersInjector<VipListPresenter> create(Provider<Resources> resourcesProvider, Provider<APIService> apiServiceProvider, Provider<Gson> jsonProvider, Provider<DataManager> mManagerProvider) {
        return new VipListPresenter_MembersInjector(resourcesProvider, apiServiceProvider, jsonProvider, mManagerProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(VipListPresenter instance) {
        // Delegates to injectFields, so the Dagger entry point and a direct call behave the same,
        // null check included.
        injectFields(instance);
    }

    public void injectFields(VipListPresenter instance) {
        if (instance != null) {
            // Fields are assigned in this order, so if a provider's get throws, the fields set
            // before it stay set and the later ones keep their previous values.
            instance.res = this.resourcesProvider.get();
            instance.mApi = this.apiServiceProvider.get();
            instance.json = this.jsonProvider.get();
            instance.mManager = this.mManagerProvider.get();
            return;
        }
        // A null instance fails here before any provider is asked for a value.
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}
