/*
 * Dagger factory returning the IBaseView from BaseModule.provideView on each get.
 * Preconditions.checkNotNull makes a null view fail with NullPointerException rather than be
 * injected.
 */
package com.zenravik.car.di.module;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseModule_ProvideViewFactory implements Factory<IBaseView> {
  private final BaseModule module;

  public BaseModule_ProvideViewFactory(BaseModule module) {
    this.module = module;
  }

  @Override
  public IBaseView get() {
    return provideView();
  }

  public IBaseView provideView() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBaseView> create(BaseModule module) {
    return new BaseModule_ProvideViewFactory(module);
  }
}
