/*
 * Builds a VipPresenter for Dagger. Each get call fetches an IBaseView from viewProvider and
 * passes it to the constructor. It then hands the new object to membersInjector to fill its
 * injected fields, and returns it. Nothing is cached, so every get yields a fresh presenter.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VipPresenter_Factory implements Factory<VipPresenter> {
    private final MembersInjector<VipPresenter> membersInjector;

    private final Provider<IBaseView> viewProvider;

    public VipPresenter_Factory(MembersInjector<VipPresenter> membersInjector, Provider<IBaseView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override // javax.inject.Provider
    public VipPresenter get() {
        return createInstance();
    }

    public VipPresenter createInstance() {
        // Construction comes before injection, so the injected fields are still unset while the
        // constructor runs.
        return MembersInjectors.injectMembers(this.membersInjector, new VipPresenter(this.viewProvider.get()));
    }

    public static Factory<VipPresenter> create(MembersInjector<VipPresenter> membersInjector, Provider<IBaseView> viewProvider) {
        return new VipPresenter_Factory(membersInjector, viewProvider);
    }
}
