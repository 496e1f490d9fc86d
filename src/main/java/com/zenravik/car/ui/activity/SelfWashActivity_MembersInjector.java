/*
 * Supplies a SelfWashActivity with a DataManager, a Gson instance and a SelfWashPresenter, each
 * drawn from its own Provider when injectMembers runs; create is the static factory that wires the
 * three providers in.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.SelfWashPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelfWashActivity_MembersInjector implements MembersInjector<SelfWashActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  private final Provider<SelfWashPresenter> mPresenterProvider;

  public SelfWashActivity_MembersInjector(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<SelfWashPresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SelfWashActivity> create(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<SelfWashPresenter> mPresenterProvider) {
    return new SelfWashActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(SelfWashActivity instance) {
    injectActivity(instance);
  }

  // Called by injectMembers and also usable on its own. Each call asks every provider again, so
  // whether the activity gets a shared or a new object depends on how that provider is bound.
  public void injectActivity(SelfWashActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes go directly to the activity's fields, so those fields cannot be private.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.presenter = mPresenterProvider.get();
  }
}
