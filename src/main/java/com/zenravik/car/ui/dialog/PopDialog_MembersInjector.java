/*
 * Injects mManager into a PopDialog using the DataManager provider stored by the constructor or by
 * create.
 */
package com.zenravik.car.ui.dialog;

import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PopDialog_MembersInjector implements MembersInjector<PopDialog> {
  private final Provider<DataManager> mManagerProvider;

  public PopDialog_MembersInjector(Provider<DataManager> mManagerProvider) {
    this.mManagerProvider = mManagerProvider;
  }

  public static MembersInjector<PopDialog> create(Provider<DataManager> mManagerProvider) {
    return new PopDialog_MembersInjector(mManagerProvider);
  }

  @Override
  public void injectMembers(PopDialog instance) {
    // Fails fast on null, and otherwise asks the provider once and writes the result into the
    // dialog's field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
  }


}
