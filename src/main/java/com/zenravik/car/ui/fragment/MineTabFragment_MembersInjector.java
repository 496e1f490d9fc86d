/*
 * Sets a MineTabFragment's mManager from a stored DataManager provider. injectMembers delegates to
 * injectMineTabFragment, which holds the null check and the assignment and can also be called
 * directly on a fragment.
 */
package com.zenravik.car.ui.fragment;

import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineTabFragment_MembersInjector implements MembersInjector<MineTabFragment> {
  private final Provider<DataManager> mManagerProvider;


  public MineTabFragment_MembersInjector(Provider<DataManager> mManagerProvider) {
    this.mManagerProvider = mManagerProvider;

  }

  public static MembersInjector<MineTabFragment> create(Provider<DataManager> mManagerProvider) {
    return new MineTabFragment_MembersInjector(mManagerProvider);
  }

  @Override
  public void injectMembers(MineTabFragment instance) {
    injectMineTabFragment(instance);
  }

  public void injectMineTabFragment(MineTabFragment instance) {
    // Runs before the provider is queried, so a null fragment costs no DataManager lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
  }
}
