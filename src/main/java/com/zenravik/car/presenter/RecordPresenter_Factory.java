/*
 * Builds a RecordPresenter for Dagger. Each get call fetches an IBaseView from viewProvider and
 * passes it to the constructor. It then hands the new object to membersInjector to fill its
 * injected fields, and returns it. Nothing is cached, so every get yields a fresh presenter.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RecordPresenter_Factory implements Factory<RecordPresenter> {
    private final MembersInjector<RecordPresenter> membersInjector;

    private final Provider<IBaseView> viewProvider;

    public RecordPresenter_Factory(MembersInjector<RecordPresenter> membersInjector, Provider<IBaseView> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override // javax.inject.Provider
    public RecordPresenter get() {
        return createInstance();
    }

    public RecordPresenter createInstance() {
        // Construction comes before injection, so the injected fields are still unset while the
        // constructor runs.
        return MembersInjectors.injectMembers(this.membersInjector, new RecordPresenter(this.viewProvider.get()));
    }

    public static Factory<RecordPresenter> create(MembersInjector<RecordPresenter> membersInjector, Provider<IBaseView> viewProvider) {
        return new RecordPresenter_Factory(membersInjector, viewProvider);
    }
}
