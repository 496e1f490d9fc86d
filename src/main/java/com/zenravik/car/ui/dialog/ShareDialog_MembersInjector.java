/*
 * Gives a ShareDialog its mManager by reading the DataManager provider stored at construction, on
 * each injectMembers call.
 */
package com.zenravik.car.ui.dialog;

import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareDialog_MembersInjector implements MembersInjector<ShareDialog> {
  private final Provider<DataManager> mManagerProvider;

  public ShareDialog_MembersInjector(Provider<DataManager> mManagerProvider) {
    this.mManagerProvider = mManagerProvider;
  }

  public static MembersInjector<ShareDialog> create(Provider<DataManager> mManagerProvider) {
    return new ShareDialog_MembersInjector(mManagerProvider);
  }

  @Override
  public void injectMembers(ShareDialog instance) {
    // Null is refused before the provider is touched, so a bad call leaves no side effects.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
  }


}
