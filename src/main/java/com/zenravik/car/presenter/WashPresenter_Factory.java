/*
 * Builds a WashPresenter for Dagger. Each get call fetches an IBaseView from viewProvider and
 * passes it to the constructor. It then hands the new object to membersInjector to fill its
 * injected fields, and returns it. Nothing is cached, so every get yields a fresh presenter.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WashPresenter_Factory implements Factory<WashPresenter> {
    private final MembersInjector<WashPresenter> membersInjector;

    private final Provider<IBaseView> viewProvider;

    public WashPresenter_Factory(MembersInjector<WashPresenter> membersInjector, Provider<IBaseView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override // javax.inject.Provider
    public WashPresenter get() {
        return createInstance();
    }

    public WashPresenter createInstance() {
        // Construction comes before injection, so the injected fields are still unset while the
        // constructor runs.
        return MembersInjectors.injectMembers(this.membersInjector, new WashPresenter(this.viewProvider.get()));
    }

    public static Factory<WashPresenter> create(MembersInjector<WashPresenter> membersInjector, Provider<IBaseView> viewProvider) {
        return new WashPresenter_Factory(membersInjector, viewProvider);
    }
}
