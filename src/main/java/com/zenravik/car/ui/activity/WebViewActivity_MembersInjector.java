/*
 * Injects a WebViewActivity's mManager and json fields from a DataManager provider and a Gson
 * provider; create returns a new injector around them, and injectMembers forwards to
 * injectActivity, which does the work.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  public WebViewActivity_MembersInjector(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
  }

  public static MembersInjector<WebViewActivity> create(Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider) {
    return new WebViewActivity_MembersInjector(mManagerProvider, jsonProvider);
  }

  @Override
  public void injectMembers(WebViewActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(WebViewActivity instance) {
    // A null activity fails fast here with a message, before either provider is consulted. After
    // the check, mManager is assigned before json.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
  }
}
