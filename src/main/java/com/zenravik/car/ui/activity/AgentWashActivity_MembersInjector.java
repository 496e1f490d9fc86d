/*
 * Fills an AgentWashActivity from three Providers. Its mPresenter field receives an
 * AssistWashPresenter, so the presenter type does not follow the activity's name. The providers
 * are fixed at construction, and every injectMembers call asks each one again.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.AssistWashPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgentWashActivity_MembersInjector implements MembersInjector<AgentWashActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  private final Provider<AssistWashPresenter> mPresenterProvider;

  public AgentWashActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<AssistWashPresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(AgentWashActivity instance) {
    // A null target is refused before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run top to bottom; a failing provider leaves the fields before it set and the
    // fields after it unchanged.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    // Changing mPresenter's declared type to anything an AssistWashPresenter cannot be assigned to
    // breaks this line.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static factory that just passes the three providers to the constructor.
   */
  public static MembersInjector<AgentWashActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<AssistWashPresenter> mPresenterProvider) {
    return new AgentWashActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }
}
