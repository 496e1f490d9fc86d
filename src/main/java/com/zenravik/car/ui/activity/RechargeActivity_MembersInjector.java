/*
 * Fills a RechargeActivity with a DataManager, a Gson and a RechargePresenter from three Providers
 * captured at construction. The presenter goes into a field named presenter, not mPresenter. Each
 * injectMembers call asks every provider once and writes the result directly into the activity.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.RechargePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RechargeActivity_MembersInjector implements MembersInjector<RechargeActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  /**
   * Feeds the activity's presenter field; RechargeVipActivity's injector uses the same presenter
   * type.
   */
  private final Provider<RechargePresenter> presenterProvider;

  public RechargeActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<RechargePresenter> presenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(RechargeActivity instance) {
    // Rejects a null target before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in this order; a throwing provider stops the rest.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, with no checks on the providers.
   */
  public static MembersInjector<RechargeActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<RechargePresenter> presenterProvider) {
    return new RechargeActivity_MembersInjector(mManagerProvider, jsonProvider, presenterProvider);
  }
}
