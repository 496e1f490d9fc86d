/*
 * Dagger's members injector for ActionFragment. The component calls injectMembers with the
 * fragment, which then receives a presenter taken from the provider.
 */
package com.quadaren.xiche.wxapi.ui.fragment.wash;

import com.quadaren.xiche.wxapi.presenter.ActionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects ActionFragment.mPresenter from the ActionPresenter provider, each time injectMembers runs.
 */
public final class ActionFragment_MembersInjector implements MembersInjector<ActionFragment> {
  private final Provider<ActionPresenter> mPresenterProvider;

  public ActionFragment_MembersInjector(Provider<ActionPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActionFragment> create(Provider<ActionPresenter> mPresenterProvider) {
    return new ActionFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActionFragment instance) {
    // Rejects null up front, so the failure names its cause instead of surfacing later at the
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether this is a new or a shared presenter depends on the provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }
}
