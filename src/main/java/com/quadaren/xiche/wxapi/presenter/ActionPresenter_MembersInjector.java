/*
 * Dagger members injector that fills the apiService, gson and uid fields of an existing
 * ActionPresenter. The constructor and create only keep the three providers, and each value is
 * fetched when injectMembers runs. An instance like this is what ActionPresenter_Factory receives
 * and applies after construction.
 */
package com.quadaren.xiche.wxapi.presenter;

import com.google.gson.Gson;
import com.quadaren.xiche.wxapi.api.APIService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionPresenter_MembersInjector
    implements MembersInjector<ActionPresenter> {
  private final Provider<APIService> apiServiceProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<String> uidProvider;

  public ActionPresenter_MembersInjector(
      Provider<APIService> apiServiceProvider,
      Provider<Gson> gsonProvider,
      Provider<String> uidProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
    this.uidProvider = uidProvider;
  }

  public static MembersInjector<ActionPresenter> create(
      Provider<APIService> apiServiceProvider,
      Provider<Gson> gsonProvider,
      Provider<String> uidProvider) {
    return new ActionPresenter_MembersInjector(
        apiServiceProvider, gsonProvider, uidProvider);
  }

  @Override
  public void injectMembers(ActionPresenter instance) {
    // A null target fails at once with NullPointerException instead of leaving a presenter half
    // set up.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field is read from its own provider on every call. uid is a bare String binding, so its
    // value is whatever String the component binds.
    instance.apiService = apiServiceProvider.get();
    instance.gson = gsonProvider.get();
    instance.uid = uidProvider.get();
  }
}
