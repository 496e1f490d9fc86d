/*
 * Supplies a PayDialog's mPresenter from a RechargePresenter provider kept since construction,
 * assigning it whenever injectMembers is called.
 */
package com.zenravik.car.ui.dialog;

import com.zenravik.car.presenter.RechargePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayDialog_MembersInjector implements MembersInjector<PayDialog> {
  private final Provider<RechargePresenter> mPresenterProvider;

  public PayDialog_MembersInjector(Provider<RechargePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;

  }

  public static MembersInjector<PayDialog> create(Provider<RechargePresenter> mPresenterProvider) {
    return new PayDialog_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PayDialog instance) {
    // The null guard runs first, so a null dialog throws NullPointerException and the provider is
    // never queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }


}
