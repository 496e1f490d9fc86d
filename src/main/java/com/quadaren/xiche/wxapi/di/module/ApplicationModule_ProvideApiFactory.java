/*
 * Supplies the APIService from ApplicationModule. Each get() calls provideApiService again, so any
 * reuse of one instance depends on the module, not on this factory. If the module returns null,
 * Preconditions.checkNotNull throws NullPointerException with the given message.
 */
package com.quadaren.xiche.wxapi.di.module;

import com.quadaren.xiche.wxapi.api.APIService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApiFactory implements Factory<APIService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApiFactory(ApplicationModule module) {  
    this.module = module;
  }

  @Override
  public APIService get() {  
    return Preconditions.checkNotNull(
        module.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<APIService> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideApiFactory(module);
  }
}
