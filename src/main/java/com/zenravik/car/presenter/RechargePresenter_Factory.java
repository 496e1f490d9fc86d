/*
 * Builds a RechargePresenter for Dagger. Each get call fetches an IBaseView from viewProvider and
 * passes it to the constructor. It then hands the new object to membersInjector to fill its
 * injected fields, and returns it. Nothing is cached, so every get yields a fresh presenter.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RechargePresenter_Factory implements Factory<RechargePresenter> {
    private final MembersInjector<RechargePresenter> membersInjector;

    private final Provider<IBaseView> viewProvider;

    public RechargePresenter_Factory(MembersInjector<RechargePresenter> membersInjector, Provider<IBaseView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override // javax.inject.Provider
    public RechargePresenter get() {
        return createInstance();
    }

    public RechargePresenter createInstance() {
        // The object is constructed first and injected second, so the injected fields are not yet
        // set while the constructor runs.
        return MembersInjectors.injectMembers(this.membersInjector, new RechargePresenter(this.viewProvider.get()));
    }

    public static Factory<RechargePresenter> create(MembersInjector<RechargePresenter> membersInjector, Provider<IBaseView> viewProvider) {
        return new RechargePresenter_Factory(membersInjector, viewProvider);
    }
}
