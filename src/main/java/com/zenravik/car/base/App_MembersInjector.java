/*
 * Dagger members injector that fills an App's appComponent and mManager fields from two providers.
 * The constructor and create only store the providers. Each injectMembers call asks each provider
 * again, so whether the same objects come back depends on how those providers are scoped.
 */
package com.zenravik.car.base;

import com.zenravik.car.di.component.AppComponent;
import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<AppComponent> appComponentProvider;

  private final Provider<DataManager> mManagerProvider;

  public App_MembersInjector(
      Provider<AppComponent> appComponentProvider, Provider<DataManager> mManagerProvider) {
    this.appComponentProvider = appComponentProvider;
    this.mManagerProvider = mManagerProvider;
  }

  public static MembersInjector<App> create(
      Provider<AppComponent> appComponentProvider, Provider<DataManager> mManagerProvider) {
    return new App_MembersInjector(appComponentProvider, mManagerProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // A null target fails at once with NullPointerException, before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appComponent = appComponentProvider.get();
    instance.mManager = mManagerProvider.get();
  }
}
