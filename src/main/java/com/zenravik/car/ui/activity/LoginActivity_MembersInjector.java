/*
 * Fills a LoginActivity from four Providers: a DataManager, a Gson, a LoginPresenter and an
 * Android Context. It differs from most of these injectors in two ways. The presenter goes into a
 * field named presenter rather than mPresenter, and the static factory is named createWithContext.
 * Each injectMembers call asks all four providers and writes their results directly into the
 * activity's fields.
 */
package com.zenravik.car.ui.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  /**
   * Despite the m prefix, this provider feeds the activity's field named presenter.
   */
  private final Provider<LoginPresenter> mPresenterProvider;

  /**
   * Source of the Context stored in mContext; which Context it yields depends on its binding.
   */
  private final Provider<Context> contextProvider;

  public LoginActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<LoginPresenter> mPresenterProvider,
      Provider<Context> contextProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Rejects a null target before any of the four providers is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes run in this order, and a throwing provider leaves the later fields, including
    // mContext, unassigned.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    // Renaming the activity's presenter field to mPresenter, as other activities use, would
    // require changing this line.
    instance.presenter = mPresenterProvider.get();
    instance.mContext = contextProvider.get();
  }

  /**
   * Static factory taking all four providers; any caller must pass a Context provider too.
   */
  public static MembersInjector<LoginActivity> createWithContext(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<LoginPresenter> mPresenterProvider,
      Provider<Context> contextProvider) {
    return new LoginActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider, contextProvider);
  }
}
