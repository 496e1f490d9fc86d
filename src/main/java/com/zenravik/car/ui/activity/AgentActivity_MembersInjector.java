/*
 * Fills an AgentActivity's mManager, json and mPresenter fields from three Providers held since
 * construction. The target's fields are assigned directly, so it must expose them to this package.
 * Each injectMembers call fetches a fresh reference from every provider.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.AgentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgentActivity_MembersInjector implements MembersInjector<AgentActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  private final Provider<AgentPresenter> mPresenterProvider;

  public AgentActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<AgentPresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(AgentActivity instance) {
    // Rejects a null target before any provider's get runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters only on failure: a throwing provider leaves the earlier fields set and the
    // later ones untouched.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor with the same three providers.
   */
  public static MembersInjector<AgentActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<AgentPresenter> mPresenterProvider) {
    return new AgentActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }
}
