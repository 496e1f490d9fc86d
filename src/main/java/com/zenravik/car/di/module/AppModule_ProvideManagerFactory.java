/*
 * Dagger factory that supplies the DataManager by calling AppModule.provideDataManager on every
 * get. Because of Preconditions.checkNotNull, a null from the module fails with
 * NullPointerException instead of reaching the injected fields.
 */
package com.zenravik.car.di.module;

import com.zenravik.car.manager.DataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideManagerFactory implements Factory<DataManager> {
  private final AppModule module;

  public AppModule_ProvideManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DataManager get() {
    return provideManager();
  }

  public DataManager provideManager() {
    return Preconditions.checkNotNull(
        module.provideDataManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataManager> create(AppModule module) {
    return new AppModule_ProvideManagerFactory(module);
  }
}
