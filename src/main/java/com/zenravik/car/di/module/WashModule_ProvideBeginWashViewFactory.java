/*
 * Supplies IBeginWashView instances to Dagger by forwarding get to WashModule's
 * provideBeginWashView, checking each result for null.
 */
package com.zenravik.car.di.module;

import com.quadaren.xiche.wxapi.ui.iview.IBeginWashView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WashModule_ProvideBeginWashViewFactory implements Factory<IBeginWashView> {
  private final WashModule module;

  public WashModule_ProvideBeginWashViewFactory(WashModule module) {
    this.module = module;
  }

  @Override
  public IBeginWashView get() {
    return provideView();
  }
  public IBeginWashView provideView() {
    // A null view is rejected here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideBeginWashView(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The static create method builds the same factory as the constructor but returns it as the
   * Factory interface.
   */
  public static Factory<IBeginWashView> create(WashModule module) {
    return new WashModule_ProvideBeginWashViewFactory(module);
  }
}
