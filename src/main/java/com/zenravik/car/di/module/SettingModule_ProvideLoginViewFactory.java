/*
 * Turns SettingModule's provideSettingView into a Dagger Factory of ILoginView, so the setting
 * view is injected under the ILoginView type.
 */
package com.zenravik.car.di.module;

import com.quadaren.xiche.wxapi.ui.iview.ILoginView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingModule_ProvideLoginViewFactory implements Factory<ILoginView> {
  private final SettingModule module;

  public SettingModule_ProvideLoginViewFactory(SettingModule module) {
    this.module = module;
  }

  @Override
  public ILoginView get() {
    return provideView();
  }
  public ILoginView provideView() {
    // Each call reaches the module again, and a null result raises NullPointerException here with
    // this message.
    return Preconditions.checkNotNull(module.provideSettingView(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILoginView> create(SettingModule module) {
    return new SettingModule_ProvideLoginViewFactory(module);
  }
}
