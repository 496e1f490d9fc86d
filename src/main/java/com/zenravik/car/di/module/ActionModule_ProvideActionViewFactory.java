/*
 * Wraps ActionModule's provideActionView in Dagger's Factory interface, so each get call asks the
 * module for a fresh IActionView without caching.
 */
package com.zenravik.car.di.module;

import com.quadaren.xiche.wxapi.ui.iview.IActionView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActionModule_ProvideActionViewFactory implements Factory<IActionView> {
  private final ActionModule module;

  public ActionModule_ProvideActionViewFactory(ActionModule module) {
    this.module = module;
  }

  @Override
  public IActionView get() {
    return provideView();
  }
  public IActionView provideView() {
    // A null from the module fails here with a NullPointerException carrying this message instead
    // of being injected.
    return Preconditions.checkNotNull(module.provideActionView(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IActionView> create(ActionModule module) {
    return new ActionModule_ProvideActionViewFactory(module);
  }
}
