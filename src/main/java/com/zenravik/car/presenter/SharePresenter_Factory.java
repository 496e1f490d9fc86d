/*
 * Builds a SharePresenter for Dagger. Each get call fetches an IBaseView from viewProvider and
 * passes it to the constructor. It then hands the new object to membersInjector to fill its
 * injected fields, and returns it. Nothing is cached, so every get yields a fresh presenter.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SharePresenter_Factory implements Factory<SharePresenter> {
    private final MembersInjector<SharePresenter> membersInjector;

    private final Provider<IBaseView> viewProvider;

    public SharePresenter_Factory(MembersInjector<SharePresenter> membersInjector, Provider<IBaseView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override // javax.inject.Provider
    public SharePresenter get() {
        return createInstance();
    }

    public SharePresenter createInstance() {
        // Construction comes before injection, so the injected fields are still unset while the
        // constructor runs.
        return MembersInjectors.injectMembers(this.membersInjector, new SharePresenter(this.viewProvider.get()));
    }

    public static Factory<SharePresenter> create(MembersInjector<SharePresenter> membersInjector, Provider<IBaseView> viewProvider) {
        return new SharePresenter_Factory(membersInjector, viewProvider);
    }
}
