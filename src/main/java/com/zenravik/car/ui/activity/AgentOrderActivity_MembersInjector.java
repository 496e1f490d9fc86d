/*
 * Fills an AgentOrderActivity with a DataManager, a Gson and an AgentOrderPresenter taken from
 * three Providers supplied at construction. The injector stores nothing but the providers. Each
 * injectMembers call writes all three fields in turn, asking each provider once per call.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.AgentOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgentOrderActivity_MembersInjector implements MembersInjector<AgentOrderActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  private final Provider<AgentOrderPresenter> mPresenterProvider;

  public AgentOrderActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<AgentOrderPresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(AgentOrderActivity instance) {
    // The null check comes first, so a null target never causes any provider to run.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If one of these get calls throws, the assignments before it remain in place and the rest are
    // skipped.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static factory that only wraps the constructor; it neither checks nor copies the providers.
   */
  public static MembersInjector<AgentOrderActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<AgentOrderPresenter> mPresenterProvider) {
    return new AgentOrderActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }
}
