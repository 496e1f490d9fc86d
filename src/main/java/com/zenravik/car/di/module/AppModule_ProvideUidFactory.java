/*
 * Dagger factory supplying the Integer from AppModule.provideUid on every get. A null from the
 * module is rejected with NullPointerException by Preconditions.checkNotNull.
 */
package com.zenravik.car.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUidFactory implements Factory<Integer> {
  private final AppModule module;

  public AppModule_ProvideUidFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return provideUid();
  }

  public Integer provideUid() {
    return Preconditions.checkNotNull(
        module.provideUid(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Integer> create(AppModule module) {
    return new AppModule_ProvideUidFactory(module);
  }
}
