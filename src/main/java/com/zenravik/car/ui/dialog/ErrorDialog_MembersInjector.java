/*
 * Gives an ErrorDialog its mManager by pulling a DataManager from the Dagger provider stored at
 * construction each time injectMembers runs.
 */
package com.zenravik.car.ui.dialog;

import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ErrorDialog_MembersInjector implements MembersInjector<ErrorDialog> {
  private final Provider<DataManager> mManagerProvider;

  public ErrorDialog_MembersInjector(Provider<DataManager> mManagerProvider) {
    this.mManagerProvider = mManagerProvider;
  }

  public static MembersInjector<ErrorDialog> create(Provider<DataManager> mManagerProvider) {
    return new ErrorDialog_MembersInjector(mManagerProvider);
  }

  @Override
  public void injectMembers(ErrorDialog instance) {
    // Null is rejected before any assignment, so the dialog is either fully injected or left
    // untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
  }
}
