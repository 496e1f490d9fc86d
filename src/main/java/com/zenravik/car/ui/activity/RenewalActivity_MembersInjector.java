/*
 * Fills a RenewalActivity with only a DataManager and a Gson, taken from two Providers. No
 * presenter is injected, unlike most activities here. Each injectMembers call asks both providers
 * again.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RenewalActivity_MembersInjector implements MembersInjector<RenewalActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  public RenewalActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
  }

  /**
   * Static factory taking just the two providers and passing them to the constructor.
   */
  public static MembersInjector<RenewalActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider) {
    return new RenewalActivity_MembersInjector(mManagerProvider, jsonProvider);
  }

  @Override
  public void injectMembers(RenewalActivity instance) {
    // Rejects a null target before either provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If this provider throws, json is left unassigned.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
  }
}
