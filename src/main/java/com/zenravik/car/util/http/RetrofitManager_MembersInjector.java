package com.zenravik.car.util.http;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RetrofitManager_MembersInjector implements MembersInjector<RetrofitManager> {
  private final Provider<Gson> gsonProvider;

  public RetrofitManager_MembersInjector(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<RetrofitManager> create(Provider<Gson> gsonProvider) {
    return new RetrofitManager_MembersInjector(gsonProvider);
  }

  @Override
  public void injectMembers(RetrofitManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the provided Gson into RetrofitManager's field named gson. That field must
    // stay accessible from this package and able to hold a Gson.
    instance.gson = gsonProvider.get();
  }
}
