/*
 * Sets an AlertDialog's mManager field from a stored Dagger provider when injectMembers is called
 * on an instance built outside the injection graph.
 */
package com.zenravik.car.ui.dialog;

import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlertDialog_MembersInjector implements MembersInjector<AlertDialog> {
  private final Provider<DataManager> mManagerProvider;

  public AlertDialog_MembersInjector(Provider<DataManager> mManagerProvider) {
    this.mManagerProvider = mManagerProvider;
  }

  public static MembersInjector<AlertDialog> create(Provider<DataManager> mManagerProvider) {
    return new AlertDialog_MembersInjector(mManagerProvider);
  }

  @Override
  public void injectMembers(AlertDialog instance) {
    // A null target fails fast with NullPointerException, and otherwise the provider is asked once
    // per call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
  }

}
