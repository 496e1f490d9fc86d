/*
 * Dagger members injector that sets a BaseFragment's mManager field from a DataManager provider.
 * The provider is only stored at construction and is asked each time injectMembers runs.
 */
package com.zenravik.car.base;

import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<DataManager> mManagerProvider;

  public BaseFragment_MembersInjector(Provider<DataManager> mManagerProvider) {
    this.mManagerProvider = mManagerProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<DataManager> mManagerProvider) {
    return new BaseFragment_MembersInjector(mManagerProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // A null fragment throws NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
  }
}
