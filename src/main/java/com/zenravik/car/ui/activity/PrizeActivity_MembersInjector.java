/*
 * Fills a PrizeActivity with a DataManager, a Gson and a LotteryPresenter taken from three
 * Providers fixed at construction. It uses the same presenter type as LotteryActivity, so whether
 * the two share an instance depends only on the Provider binding. Each injectMembers call queries
 * all three providers.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.LotteryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrizeActivity_MembersInjector implements MembersInjector<PrizeActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  private final Provider<LotteryPresenter> mPresenterProvider;

  public PrizeActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<LotteryPresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory that only calls the constructor with the given providers.
   */
  public static MembersInjector<PrizeActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<LotteryPresenter> mPresenterProvider) {
    return new PrizeActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(PrizeActivity instance) {
    // Fails before any provider is touched when the target is null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A provider that throws leaves the fields above it set and those below it unassigned.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }
}
