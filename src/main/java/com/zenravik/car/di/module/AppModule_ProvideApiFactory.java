/*
 * Dagger factory that supplies the APIService by calling AppModule.provideApiService on every get.
 * Preconditions.checkNotNull throws NullPointerException with the given message if the module
 * returns null; get and provideApi behave the same.
 */
package com.zenravik.car.di.module;

import com.zenravik.car.api.APIService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApiFactory implements Factory<APIService> {
  private final AppModule module;

  public AppModule_ProvideApiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public APIService get() {
    return provideApi();
  }

  public APIService provideApi() {
    return Preconditions.checkNotNull(
        module.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<APIService> create(AppModule module) {
    return new AppModule_ProvideApiFactory(module);
  }
}
