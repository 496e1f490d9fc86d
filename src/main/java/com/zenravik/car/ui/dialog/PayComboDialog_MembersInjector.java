/*
 * Sets three fields on a PayComboDialog (presenter, mManager and json) from Dagger providers held
 * since construction. The constructor and create both take the providers in the same order,
 * presenter first, so callers must keep to that order.
 */
package com.zenravik.car.ui.dialog;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.RechargePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayComboDialog_MembersInjector implements MembersInjector<PayComboDialog> {
  private final Provider<RechargePresenter> presenterProvider;
  private final Provider<DataManager> mManagerProvider;
  private final Provider<Gson> jsonProvider;


  public PayComboDialog_MembersInjector(Provider<RechargePresenter> presenterProvider,Provider<DataManager> mManagerProvider, Provider<Gson> jsonProvider) {
    this.presenterProvider = presenterProvider;
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider=jsonProvider;

  }

  public static MembersInjector<PayComboDialog> create(Provider<RechargePresenter> presenterProvider,Provider<DataManager> mManagerProvider, Provider<Gson> jsonProvider) {
    return new PayComboDialog_MembersInjector(presenterProvider,mManagerProvider,jsonProvider);
  }

  @Override
  public void injectMembers(PayComboDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, so if a later get throws, the earlier fields stay
    // set. A null instance throws before any assignment.
    instance.presenter = presenterProvider.get();
    instance.mManager = mManagerProvider.get();
    instance.json=jsonProvider.get();
  }
}
