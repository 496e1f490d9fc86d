/*
 * Supplies a String from ApplicationModule.provideUid on every get(), with no caching here. A null
 * result makes Preconditions.checkNotNull throw NullPointerException with the given message.
 */
package com.quadaren.xiche.wxapi.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideUidFactory implements Factory<String> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUidFactory(ApplicationModule module) {  
    this.module = module;
  }

  @Override
  public String get() {  
    return Preconditions.checkNotNull(
        module.provideUid(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideUidFactory(module);
  }
}
