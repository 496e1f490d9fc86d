/*
 * Fills two fields on a PlaceTabFragment, mManager and presenter, from Dagger providers held since
 * construction. The constructor and create take the DataManager provider first and the
 * PlaceTabPresenter provider second, and injectMembers simply forwards to injectPlaceTabFragment.
 */
package com.zenravik.car.ui.fragment;

import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.PlaceTabPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceTabFragment_MembersInjector implements MembersInjector<PlaceTabFragment> {
  private final Provider<DataManager> mManagerProvider;
  private final Provider<PlaceTabPresenter> presenterProvider;


  public PlaceTabFragment_MembersInjector(Provider<DataManager> mManagerProvider,Provider<PlaceTabPresenter> presenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.presenterProvider=presenterProvider;

  }

  public static MembersInjector<PlaceTabFragment> create(Provider<DataManager> mManagerProvider,Provider<PlaceTabPresenter> presenterProvider) {
    return new PlaceTabFragment_MembersInjector(mManagerProvider,presenterProvider);
  }

  @Override
  public void injectMembers(PlaceTabFragment instance) {
    injectPlaceTabFragment(instance);
  }

  public void injectPlaceTabFragment(PlaceTabFragment instance) {
    // A null fragment throws before either provider runs. After that, mManager is set before
    // presenter, so a failing presenter get leaves mManager already assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
