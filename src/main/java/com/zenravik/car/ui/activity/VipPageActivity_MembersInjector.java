/*
 * Injects a VipPageActivity's mManager, json and mPresenter fields, taking a DataManager, a Gson
 * and a VipPresenter from the providers handed to create; injectMembers simply forwards to
 * injectActivity, which performs the null check and the three writes.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.VipPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VipPageActivity_MembersInjector implements MembersInjector<VipPageActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  // Typed to VipPresenter, unlike VipSendActivity's injector, which takes a VipListPresenter for
  // its field of the same name.
  private final Provider<VipPresenter> mPresenterProvider;

  public VipPageActivity_MembersInjector(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<VipPresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VipPageActivity> create(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<VipPresenter> mPresenterProvider) {
    return new VipPageActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(VipPageActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(VipPageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Nothing is fetched from the providers until this point; building the injector only stores
    // them.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }
}
