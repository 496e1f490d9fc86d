/*
 * Fills a SelfOrderActivity's dependency fields for Dagger: create captures three providers, and
 * injectMembers hands off to injectActivity, which pulls one value from each provider and writes
 * it straight into the activity.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.SelfOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelfOrderActivity_MembersInjector implements MembersInjector<SelfOrderActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  private final Provider<SelfOrderPresenter> mSelfOrderPresenterProvider;

  public SelfOrderActivity_MembersInjector(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<SelfOrderPresenter> mSelfOrderPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mSelfOrderPresenterProvider = mSelfOrderPresenterProvider;
  }

  public static MembersInjector<SelfOrderActivity> create(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider, Provider<SelfOrderPresenter> mSelfOrderPresenterProvider) {
    return new SelfOrderActivity_MembersInjector(mManagerProvider, jsonProvider, mSelfOrderPresenterProvider);
  }

  @Override
  public void injectMembers(SelfOrderActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(SelfOrderActivity instance) {
    // The null check runs before any provider is asked, so a null target leaves every provider
    // untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    // The SelfOrderPresenter lands in a field named washSelfPresenter. If an earlier get throws,
    // the fields already written stay set.
    instance.washSelfPresenter = mSelfOrderPresenterProvider.get();
  }
}
