/*
 * Injects only two dependencies into a SplashActivity, a DataManager and a Gson, with no
 * presenter; create stores the two providers, and injectMembers delegates to injectActivity, which
 * null-checks the activity and then fills mManager and json.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  public SplashActivity_MembersInjector(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider) {
    return new SplashActivity_MembersInjector(mManagerProvider, jsonProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(SplashActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per injection. mManager is written before json, so a failing
    // Gson provider leaves mManager set.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
  }
}
