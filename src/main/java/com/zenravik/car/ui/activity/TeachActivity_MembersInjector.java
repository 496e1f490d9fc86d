/*
 * Gives a TeachActivity its DataManager and Gson through Dagger's MembersInjector interface: the
 * providers are captured by create or the constructor and read during injectActivity, which
 * injectMembers calls directly.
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
public final class TeachActivity_MembersInjector implements MembersInjector<TeachActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  public TeachActivity_MembersInjector(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
  }

  public static MembersInjector<TeachActivity> create(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider) {
    return new TeachActivity_MembersInjector(mManagerProvider, jsonProvider);
  }

  @Override
  public void injectMembers(TeachActivity instance) {
    injectActivity(instance);
  }

  // Rejects a null activity with a NullPointerException, then assigns mManager and json by direct
  // field access, so those fields must be visible to this class from the same package.
  public void injectActivity(TeachActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
  }
}
