/*
 * Fills a LotteryActivity's mManager, json and mPresenter fields from three Providers captured at
 * construction. The presenter is a LotteryPresenter, the same type PrizeActivity receives. Every
 * injectMembers call asks each provider again.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.LotteryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LotteryActivity_MembersInjector implements MembersInjector<LotteryActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  private final Provider<LotteryPresenter> mPresenterProvider;

  public LotteryActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<LotteryPresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory equivalent to the constructor; it adds no validation.
   */
  public static MembersInjector<LotteryActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<LotteryPresenter> mPresenterProvider) {
    return new LotteryActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(LotteryActivity instance) {
    // Guards against a null target before any provider's get is invoked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments happen in order, so a throwing provider leaves the earlier fields written and
    // the later ones untouched.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }
}
