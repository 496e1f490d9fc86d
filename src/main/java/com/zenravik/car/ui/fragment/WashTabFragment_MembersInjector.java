/*
 * Handles field injection for WashTabFragment. The three providers are kept from construction, and
 * injectMembers passes the fragment to injectWashTabFragment, which can also be called directly.
 * Both the constructor and create take their arguments in the order manager, presenter, Gson, and
 * the same order is used for the assignments.
 */
package com.zenravik.car.ui.fragment;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.WashPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects mManager, mPresenter and json into a WashTabFragment.
 */
public final class WashTabFragment_MembersInjector implements MembersInjector<WashTabFragment> {
  private final Provider<DataManager> mManagerProvider;
  private final Provider<WashPresenter> mPresenterProvider;
  private final Provider<Gson> jsonProvider;


  public WashTabFragment_MembersInjector(Provider<DataManager> mManagerProvider,Provider<WashPresenter> mPresenterProvider, Provider<Gson> jsonProvider) {
    this.mManagerProvider = mManagerProvider;
    this.mPresenterProvider=mPresenterProvider;
    this.jsonProvider=jsonProvider;

  }

  public static MembersInjector<WashTabFragment> create(Provider<DataManager> mManagerProvider,Provider<WashPresenter> mPresenterProvider, Provider<Gson> jsonProvider ) {
    return new WashTabFragment_MembersInjector( mManagerProvider,mPresenterProvider,jsonProvider);
  }

  @Override
  public void injectMembers(WashTabFragment instance) {
    injectWashTabFragment(instance);
  }

  public void injectWashTabFragment(WashTabFragment instance) {
    // Rejects null before touching any field. After that, each provider is queried once, in the
    // order mManager, mPresenter, json, so a failure in a later get leaves the earlier fields
    // assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
    instance.mPresenter = mPresenterProvider.get();
    instance.json=jsonProvider.get();
  }
}
