/*
 * Supplies a Gson from ApplicationModule. Each get() calls provideGson again, so any reuse depends
 * on the module. A null result makes Preconditions.checkNotNull throw NullPointerException with
 * the given message.
 */
package com.quadaren.xiche.wxapi.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideJsonFactory implements Factory<Gson> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideJsonFactory(ApplicationModule module) {  
    this.module = module;
  }

  @Override
  public Gson get() {  
    return Preconditions.checkNotNull(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideJsonFactory(module);
  }
}
