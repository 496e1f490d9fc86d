/*
 * Field injector for LoginPresenter. Its three providers are stored by create or the constructor
 * and are read only when injectMembers runs, once per call. The presenter's field names differ
 * from the provider names, so this class is the place that maps each binding to its field.
 */
package com.quadaren.xiche.wxapi.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.quadaren.xiche.wxapi.api.APIService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills context, mApi and json on a LoginPresenter after it is constructed.
 */
public final class LoginPresenter_MembersInjector
    implements MembersInjector<LoginPresenter> {
  /**
   * Gives the Android Context that the component binds for this presenter.
   */
  private final Provider<Context> contextProvider;
  private final Provider<APIService> apiServiceProvider;
  private final Provider<Gson> gsonProvider;

  public LoginPresenter_MembersInjector(
      Provider<Context> contextProvider,
      Provider<APIService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<Context> contextProvider,
      Provider<APIService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    return new LoginPresenter_MembersInjector(
        contextProvider, apiServiceProvider, gsonProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    // Injecting into null throws rather than skipping, so a missing presenter is caught here.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The API service goes into mApi and Gson into json. If those presenter fields are renamed,
    // these assignments must follow.
    instance.context = contextProvider.get();
    instance.mApi = apiServiceProvider.get();
    instance.json = gsonProvider.get();
  }
}
