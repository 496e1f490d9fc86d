/*
 * Injects a VoucherActivity with a DataManager and a Gson, the two fields that every activity here
 * receives, and no presenter; create stores the providers, and injectMembers runs injectActivity
 * to fill mManager and json.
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
public final class VoucherActivity_MembersInjector implements MembersInjector<VoucherActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  public VoucherActivity_MembersInjector(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
  }

  public static MembersInjector<VoucherActivity> create(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider) {
    return new VoucherActivity_MembersInjector(mManagerProvider, jsonProvider);
  }

  @Override
  public void injectMembers(VoucherActivity instance) {
    injectActivity(instance);
  }

  // Throws a NullPointerException for a null activity. Otherwise it reads each provider once per
  // call, so repeated injection overwrites both fields with whatever the providers return at that
  // time.
  public void injectActivity(VoucherActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
  }
}
