/*
 * Fills a RecordActivity's mManager, json and mPresenter fields from three Providers captured when
 * the injector is built. The presenter is a RecordPresenter. Each injectMembers call asks every
 * provider once and assigns the results directly.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.RecordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordActivity_MembersInjector implements MembersInjector<RecordActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  private final Provider<RecordPresenter> mPresenterProvider;

  public RecordActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<RecordPresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory that just wraps the constructor.
   */
  public static MembersInjector<RecordActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<RecordPresenter> mPresenterProvider) {
    return new RecordActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(RecordActivity instance) {
    // Checked first, so a null target never triggers any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A provider that throws leaves the fields before it set and the rest untouched.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }
}
