/*
 * Builds LoginPresenter instances by passing the view from viewProvider to the constructor, then
 * applying the stored members injector. get() uses this path, and create() is a static alias for
 * the constructor.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {

    private final MembersInjector<LoginPresenter> membersInjector;
    private final Provider<IBaseView> viewProvider;

    public LoginPresenter_Factory(MembersInjector<LoginPresenter> membersInjector, Provider<IBaseView> view) {
        this.membersInjector = membersInjector;
        this.viewProvider = view;
    }

    @Override
    public LoginPresenter get() {
        return createLoginPresenter();
    }

    public LoginPresenter createLoginPresenter() {
        // Injection happens only after the constructor returns, so the constructor cannot use
        // injected fields. The view is fetched again on each call.
        return MembersInjectors.injectMembers(membersInjector, new LoginPresenter(viewProvider.get()));
    }

    public static Factory<LoginPresenter> create(MembersInjector<LoginPresenter> membersInjector, Provider<IBaseView> view) {
        return new LoginPresenter_Factory(membersInjector, view);
    }
}
