/*
 * Fills a LoginChooseActivity with a DataManager, a Gson and a LoginPresenter from three Providers
 * fixed at construction. Unlike LoginActivity, it stores the presenter in mPresenter and takes no
 * Context. Each injectMembers call asks every provider once.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginChooseActivity_MembersInjector implements MembersInjector<LoginChooseActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  /**
   * Same presenter type as LoginActivity's, but written to a differently named field.
   */
  private final Provider<LoginPresenter> mPresenterProvider;

  public LoginChooseActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<LoginPresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LoginChooseActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<LoginPresenter> mPresenterProvider) {
    // Only forwards to the constructor, with no null checks on the providers.
    return new LoginChooseActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(LoginChooseActivity instance) {
    // No provider runs when the target is null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A failure in one provider leaves the fields set before it in place and skips the ones after
    // it.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }
}
