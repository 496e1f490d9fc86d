/*
 * Sets a BaseAdapter's mManager and json fields from two Dagger providers on an instance built
 * elsewhere. The providers are stored at construction, and injectMembers hands off to
 * injectBaseAdapter, which does the null check and both assignments.
 */
package com.zenravik.car.ui.adpter;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseAdapter_MembersInjector implements MembersInjector<BaseAdapter> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  public BaseAdapter_MembersInjector(Provider<DataManager> mManagerProvider, Provider<Gson> jsonProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
  }

  public static MembersInjector<BaseAdapter> create(Provider<DataManager> mManagerProvider, Provider<Gson> jsonProvider) {
    return new BaseAdapter_MembersInjector(mManagerProvider, jsonProvider);
  }

  @Override
  public void injectMembers(BaseAdapter instance) {
    injectBaseAdapter(instance);
  }

  /**
   * Each call asks both providers afresh, and a null instance throws before either field is
   * touched.
   */
  public void injectBaseAdapter(BaseAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager= mManagerProvider.get();
    instance.json = jsonProvider.get();
  }
}
