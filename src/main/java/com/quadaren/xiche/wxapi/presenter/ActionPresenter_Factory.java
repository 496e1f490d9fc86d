/*
 * Dagger factory that builds an ActionPresenter in two steps. The constructor gets the action
 * view, then the stored members injector fills the presenter's fields. create is the static entry
 * point that wires the two providers in.
 */
package com.quadaren.xiche.wxapi.presenter;

import com.quadaren.xiche.wxapi.ui.iview.IActionView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActionPresenter_Factory implements Factory<ActionPresenter> {
  private final MembersInjector<ActionPresenter> membersInjector;
  private final Provider<IActionView> actionViewProvider;

  public ActionPresenter_Factory(
      MembersInjector<ActionPresenter> membersInjector, Provider<IActionView> actionViewProvider) {
    this.membersInjector = membersInjector;
    this.actionViewProvider = actionViewProvider;
  }

  @Override
  public ActionPresenter get() {
    // Each get() builds a new presenter and asks the view provider again. Field injection runs
    // only after the constructor returns, so the constructor must not use injected fields, which
    // are still unset at that point.
    return MembersInjectors.injectMembers(
        membersInjector, new ActionPresenter(actionViewProvider.get()));
  }

  public static Factory<ActionPresenter> create(
      MembersInjector<ActionPresenter> membersInjector, Provider<IActionView> actionViewProvider) {
    return new ActionPresenter_Factory(membersInjector, actionViewProvider);
  }
}
