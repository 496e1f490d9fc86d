/*
 * Fills a CardActivity's mManager, json and mPresenter fields from three Providers captured at
 * construction. Its mPresenter field receives a VipPresenter. Each injectMembers call asks every
 * provider once and writes the result straight into the target's field.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.VipPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardActivity_MembersInjector implements MembersInjector<CardActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  private final Provider<VipPresenter> mPresenterProvider;

  public CardActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<VipPresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(CardActivity instance) {
    // Fails fast on a null target, before any provider's get is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A provider that throws stops the sequence: the fields above it are already written and the
    // ones below are not.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    // This requires mPresenter to be declared as a type a VipPresenter can be assigned to.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static factory; same result as the constructor with these providers.
   */
  public static MembersInjector<CardActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<VipPresenter> mPresenterProvider) {
    return new CardActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }
}
