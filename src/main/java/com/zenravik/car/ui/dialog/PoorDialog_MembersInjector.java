/*
 * Assigns a PoorDialog's mManager from a DataManager provider that is captured at construction and
 * read on every injectMembers call.
 */
package com.zenravik.car.ui.dialog;

import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PoorDialog_MembersInjector implements MembersInjector<PoorDialog> {
  private final Provider<DataManager> mManagerProvider;

  public PoorDialog_MembersInjector(Provider<DataManager> mManagerProvider) {
    this.mManagerProvider = mManagerProvider;
  }

  public static MembersInjector<PoorDialog> create(Provider<DataManager> mManagerProvider) {
    return new PoorDialog_MembersInjector(mManagerProvider);
  }

  @Override
  public void injectMembers(PoorDialog instance) {
    // A null dialog throws before the provider is asked, so nothing is fetched for a missing
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
  }


}
