/*
 * Fills a RechargeVipActivity with the same three kinds of dependency as RechargeActivity: a
 * DataManager, a Gson and a RechargePresenter. As there, the presenter lands in a field named
 * presenter. The providers are fixed at construction and each injectMembers call asks all three
 * again.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.RechargePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RechargeVipActivity_MembersInjector implements MembersInjector<RechargeVipActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  /**
   * Supplies the RechargePresenter stored in the activity's presenter field.
   */
  private final Provider<RechargePresenter> presenterProvider;

  public RechargeVipActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<RechargePresenter> presenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RechargeVipActivity instance) {
    // A null target causes an immediate failure, with no provider invoked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider fails partway through, the earlier fields remain assigned and the later ones
    // are skipped.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.presenter = presenterProvider.get();
  }

  /**
   * Only forwards to the constructor; null providers are not caught here.
   */
  public static MembersInjector<RechargeVipActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<RechargePresenter> presenterProvider) {
    return new RechargeVipActivity_MembersInjector(mManagerProvider, jsonProvider, presenterProvider);
  }
}
