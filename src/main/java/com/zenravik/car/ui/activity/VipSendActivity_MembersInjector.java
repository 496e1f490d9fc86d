/*
 * Populates a VipSendActivity with a DataManager, a Gson and a VipListPresenter, each obtained
 * from its Provider when injectActivity runs; create and the constructor just keep the three
 * providers, and injectMembers is the Dagger entry point that forwards to injectActivity.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.VipListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VipSendActivity_MembersInjector implements MembersInjector<VipSendActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  // Bound to VipListPresenter, which the activity stores in mPresenter.
  private final Provider<VipListPresenter> mPresenterProvider;

  public VipSendActivity_MembersInjector(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<VipListPresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VipSendActivity> create(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<VipListPresenter> mPresenterProvider) {
    return new VipSendActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(VipSendActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(VipSendActivity instance) {
    // The guard fires before any get call, so a null target causes no provider work at all.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    // Assigned last. If the mManager or json provider throws, this field keeps whatever it held
    // before.
    instance.mPresenter = mPresenterProvider.get();
  }
}
