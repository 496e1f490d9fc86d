/*
 * Dagger factory that builds a LoginPresenter by passing the login view to its constructor and
 * then running the stored members injector on it. create builds the factory from the same two
 * providers.
 */
package com.quadaren.xiche.wxapi.presenter;

import com.quadaren.xiche.wxapi.ui.iview.ILoginView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> membersInjector;
  private final Provider<ILoginView> loginViewProvider;

  public LoginPresenter_Factory(
      MembersInjector<LoginPresenter> membersInjector,
      Provider<ILoginView> loginViewProvider) {
    this.membersInjector = membersInjector;
    this.loginViewProvider = loginViewProvider;
  }

  @Override
  public LoginPresenter get() {
    // A new presenter and a new request to the view provider happen on each get(). Injected fields
    // are filled only after construction, so the constructor sees them unset.
    return MembersInjectors.injectMembers(
        membersInjector, new LoginPresenter(loginViewProvider.get()));
  }

  public static Factory<LoginPresenter> create(
      MembersInjector<LoginPresenter> membersInjector,
      Provider<ILoginView> loginViewProvider) {
    return new LoginPresenter_Factory(membersInjector, loginViewProvider);
  }
}
