/*
 * Exposes LoginModule's provideLoginView through Dagger's Factory interface; get delegates to
 * provideView, which calls the module every time.
 */
package com.zenravik.car.di.module;

import com.quadaren.xiche.wxapi.ui.iview.ILoginView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginModule_ProvideLoginViewFactory implements Factory<ILoginView> {
  private final LoginModule module;

  public LoginModule_ProvideLoginViewFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public ILoginView get() {
    return provideView();
  }
  public ILoginView provideView() {
    // Null results throw NullPointerException with this message, so injected ILoginView values are
    // never null.
    return Preconditions.checkNotNull(module.provideLoginView(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILoginView> create(LoginModule module) {
    return new LoginModule_ProvideLoginViewFactory(module);
  }
}
