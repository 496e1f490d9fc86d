/*
 * Builds a SelfWashPresenter for Dagger. Each get call fetches an IBaseView from viewProvider and
 * passes it to the constructor. It then hands the new object to membersInjector to fill its
 * injected fields, and returns it. Nothing is cached, so every get yields a fresh presenter.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SelfWashPresenter_Factory implements Factory<SelfWashPresenter> {
    private final MembersInjector<SelfWashPresenter> membersInjector;

    private final Provider<IBaseView> viewProvider;

    public SelfWashPresenter_Factory(MembersInjector<SelfWashPresenter> membersInjector, Provider<IBaseView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override // javax.inject.Provider
    public SelfWashPresenter get() {
        return createInstance();
    }

    public SelfWashPresenter createInstance() {
        // The object is constructed first and injected second, so the injected fields are not yet
        // set while the constructor runs.
        return MembersInjectors.injectMembers(this.membersInjector, new SelfWashPresenter(this.viewProvider.get()));
    }

    public static Factory<SelfWashPresenter> create(MembersInjector<SelfWashPresenter> membersInjector, Provider<IBaseView> viewProvider) {
        return new SelfWashPresenter_Factory(membersInjector, viewProvider);
    }
}
