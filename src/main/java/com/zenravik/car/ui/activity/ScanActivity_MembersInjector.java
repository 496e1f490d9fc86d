/*
 * Fills a ScanActivity with a DataManager and a Gson from two Providers fixed at construction,
 * with no presenter. Each injectMembers call asks both providers once and writes the results
 * straight into the activity's fields.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanActivity_MembersInjector implements MembersInjector<ScanActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  public ScanActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
  }

  /**
   * Only forwards the two providers to the constructor, without checking them.
   */
  public static MembersInjector<ScanActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider) {
    return new ScanActivity_MembersInjector(mManagerProvider, jsonProvider);
  }

  @Override
  public void injectMembers(ScanActivity instance) {
    // Fails on a null target before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A failure here leaves json unassigned, since the assignments run in order.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
  }
}
