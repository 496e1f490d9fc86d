/*
 * Fills a PhoneDialog's mManager from the DataManager provider passed to the constructor or to
 * create, once for each injectMembers call.
 */
package com.zenravik.car.ui.dialog;

import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneDialog_MembersInjector implements MembersInjector<PhoneDialog> {
  private final Provider<DataManager> mManagerProvider;

  public PhoneDialog_MembersInjector(Provider<DataManager> mManagerProvider) {
    this.mManagerProvider = mManagerProvider;
  }

  public static MembersInjector<PhoneDialog> create(Provider<DataManager> mManagerProvider) {
    return new PhoneDialog_MembersInjector(mManagerProvider);
  }

  @Override
  public void injectMembers(PhoneDialog instance) {
    // The guard stops a null target with NullPointerException, and otherwise the provider's get
    // runs exactly once.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
  }


}
