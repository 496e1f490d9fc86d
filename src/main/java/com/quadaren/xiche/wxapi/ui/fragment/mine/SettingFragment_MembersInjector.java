/*
 * Dagger members injector that sets a SettingFragment's presenter from a LoginPresenter provider.
 * create and the constructor only store the provider, and injectMembers does the work each time it
 * is called.
 */
package com.quadaren.xiche.wxapi.ui.fragment.mine;

import com.quadaren.xiche.wxapi.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects SettingFragment.mPresenter from the LoginPresenter provider. The field is written
 * directly, so it cannot be private.
 */
public final class SettingFragment_MembersInjector implements MembersInjector<SettingFragment> {
  private final Provider<LoginPresenter> loginPresenterProvider;

  public SettingFragment_MembersInjector(Provider<LoginPresenter> loginPresenterProvider) {
    this.loginPresenterProvider = loginPresenterProvider;
  }

  public static MembersInjector<SettingFragment> create(
      Provider<LoginPresenter> loginPresenterProvider) {
    return new SettingFragment_MembersInjector(loginPresenterProvider);
  }

  @Override
  public void injectMembers(SettingFragment instance) {
    // A null target is rejected before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per injection; whether fragments share one presenter depends on
    // that provider's scope.
    instance.mPresenter = loginPresenterProvider.get();
  }
}
