/*
 * Wires a ShareVipActivity to its DataManager, Gson and SharePresenter by reading each from a
 * Provider at injection time; create and the constructor only store the providers, and nothing is
 * fetched until injectMembers reaches injectActivity.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.SharePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShareVipActivity_MembersInjector implements MembersInjector<ShareVipActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  // Supplies a SharePresenter, which is written to the activity's mPresenter field.
  private final Provider<SharePresenter> mPresenterProvider;

  public ShareVipActivity_MembersInjector(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<SharePresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShareVipActivity> create(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<SharePresenter> mPresenterProvider) {
    return new ShareVipActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(ShareVipActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(ShareVipActivity instance) {
    // The null guard throws before any field is touched, so callers get this message instead of a
    // failure partway through the writes.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order is mManager, json, then mPresenter; an exception from one get leaves the earlier
    // fields already assigned.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }
}
