/*
 * Injects a SettingActivity's fields: a DataManager, a Gson and a LoginPresenter, each taken from
 * the Provider passed to create or the constructor, with injectMembers forwarding to
 * injectActivity to do the writes.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  // Typed to LoginPresenter; its value is stored in the activity's mPresenter field.
  private final Provider<LoginPresenter> mPresenterProvider;

  public SettingActivity_MembersInjector(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<LoginPresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SettingActivity> create(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<LoginPresenter> mPresenterProvider) {
    return new SettingActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(SettingActivity instance) {
    // A null target is refused with a NullPointerException before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    // Set last, after mManager and json, so a failure here leaves the first two fields assigned.
    instance.mPresenter = mPresenterProvider.get();
  }
}
