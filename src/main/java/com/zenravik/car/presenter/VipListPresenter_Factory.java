/*
 * Builds a VipListPresenter for Dagger. Each get call fetches an IBaseView from viewProvider and
 * passes it to the constructor. It then hands the new object to membersInjector to fill its
 * injected fields, and returns it. Nothing is cached, so every get yields a fresh presenter.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VipListPresenter_Factory implements Factory<VipListPresenter> {
    private final MembersInjector<VipListPresenter> membersInjector;

    private final Provider<IBaseView> viewProvider;

    public VipListPresenter_Factory(MembersInjector<VipListPresenter> membersInjector, Provider<IBaseView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override // javax.inject.Provider
    public VipListPresenter get() {
        return createInstance();
    }

    public VipListPresenter createInstance() {
        // The object is constructed first and injected second, so the injected fields are not yet
        // set while the constructor runs.
        return MembersInjectors.injectMembers(this.membersInjector, new VipListPresenter(this.viewProvider.get()));
    }

    public static Factory<VipListPresenter> create(MembersInjector<VipListPresenter> membersInjector, Provider<IBaseView> viewProvider) {
        return new VipListPresenter_Factory(membersInjector, viewProvider);
    }
}
