/*
 * Dagger factory for SelfWashPresenter. It passes the begin-wash view into the constructor, then
 * has the stored members injector fill the remaining fields of the new object.
 */
package com.quadaren.xiche.wxapi.presenter;

import com.quadaren.xiche.wxapi.ui.iview.IBeginWashView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SelfWashPresenter_Factory implements Factory<SelfWashPresenter> {
  private final MembersInjector<SelfWashPresenter> membersInjector;
  private final Provider<IBeginWashView> beginWashViewProvider;

  public SelfWashPresenter_Factory(
      MembersInjector<SelfWashPresenter> membersInjector,
      Provider<IBeginWashView> beginWashViewProvider) {
    this.membersInjector = membersInjector;
    this.beginWashViewProvider = beginWashViewProvider;
  }

  @Override
  public SelfWashPresenter get() {
    // Each get() returns a new presenter. Its injected fields are set only after the constructor,
    // so code in the constructor cannot use them.
    return MembersInjectors.injectMembers(
        membersInjector, new SelfWashPresenter(beginWashViewProvider.get()));
  }

  public static Factory<SelfWashPresenter> create(
      MembersInjector<SelfWashPresenter> membersInjector,
      Provider<IBeginWashView> beginWashViewProvider) {
    return new SelfWashPresenter_Factory(membersInjector, beginWashViewProvider);
  }
}
