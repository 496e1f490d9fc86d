/*
 * Dagger factory returning the Gson from AppModule.provideGson on each get. A null from the module
 * is turned into a NullPointerException carrying the @Provides message.
 */
package com.zenravik.car.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideJsonFactory implements Factory<Gson> {
  private final AppModule module;

  public AppModule_ProvideJsonFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideJson();
  }

  public Gson provideJson() {
    return Preconditions.checkNotNull(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(AppModule module) {
    return new AppModule_ProvideJsonFactory(module);
  }
}
