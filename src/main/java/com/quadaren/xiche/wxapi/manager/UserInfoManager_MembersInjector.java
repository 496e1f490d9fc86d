/*
 * Dagger members injector that sets the gson field of an already-built UserInfoManager. create and
 * the constructor only store the provider, and nothing is fetched until injectMembers runs.
 */
package com.quadaren.xiche.wxapi.manager;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoManager_MembersInjector implements MembersInjector<UserInfoManager> {
  private final Provider<Gson> gsonProvider;

  public UserInfoManager_MembersInjector(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<UserInfoManager> create(Provider<Gson> gsonProvider) {
    return new UserInfoManager_MembersInjector(gsonProvider);
  }

  @Override
  public void injectMembers(UserInfoManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so whether managers share one Gson depends on how that
    // binding is scoped.
    instance.gson = gsonProvider.get();
  }
}
