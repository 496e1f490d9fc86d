/*
 * Injects ShareActivity's mManager, json and mPresenter fields from three providers; create builds
 * the injector, and each injectMembers call goes through injectActivity, which checks for null and
 * then assigns the fields in order.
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
public final class ShareActivity_MembersInjector implements MembersInjector<ShareActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  // Provides a SharePresenter, the same presenter type that ShareVipActivity's injector uses.
  private final Provider<SharePresenter> mPresenterProvider;

  public ShareActivity_MembersInjector(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<SharePresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShareActivity> create(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<SharePresenter> mPresenterProvider) {
    return new ShareActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(ShareActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(ShareActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get happens once per injection, so injecting the same activity twice replaces all three
    // fields with whatever the providers return on the second call.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }
}
