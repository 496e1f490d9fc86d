/*
 * Sets App's applicationComponent field from a Provider. create and the constructor only store the
 * Provider, and each injectMembers call fetches a fresh value from it and assigns it to the field.
 */
package com.quadaren.xiche.wxapi.base;

import com.zenravik.car.base.App;
import com.zenravik.car.di.component.ApplicationComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<ApplicationComponent> applicationComponentProvider;

  public App_MembersInjector(Provider<ApplicationComponent> applicationComponentProvider) {  
    this.applicationComponentProvider = applicationComponentProvider;
  }

  public static MembersInjector<App> create(Provider<ApplicationComponent> applicationComponentProvider) {  
      return new App_MembersInjector(applicationComponentProvider);
  }

  @Override
  public void injectMembers(App instance) {  
    // A null App is rejected before the provider is touched, so a null call never invokes get().
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.applicationComponent = applicationComponentProvider.get();
  }
}
