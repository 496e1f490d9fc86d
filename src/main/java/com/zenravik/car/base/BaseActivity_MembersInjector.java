/*
 * Dagger members injector that sets a BaseActivity's mManager and json fields from a DataManager
 * provider and a Gson provider. The constructor and create only keep the providers, and every
 * injectMembers call reads both providers in field order.
 */
package com.zenravik.car.base;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  public BaseActivity_MembersInjector(
      Provider<DataManager> mManagerProvider, Provider<Gson> jsonProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<DataManager> mManagerProvider, Provider<Gson> jsonProvider) {
    return new BaseActivity_MembersInjector(mManagerProvider, jsonProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null activity throws NullPointerException before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
  }
}
