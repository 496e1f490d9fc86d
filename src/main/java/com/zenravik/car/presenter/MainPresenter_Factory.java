/*
 * Builds MainPresenter instances by constructing one with the view from viewProvider, then running
 * the stored members injector on it. get() uses this path, and create() is a static alias for the
 * constructor.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {

    private final MembersInjector<MainPresenter> membersInjector;
    private final Provider<IBaseView> viewProvider;

    public MainPresenter_Factory(MembersInjector<MainPresenter> membersInjector, Provider<IBaseView> view) {
        this.membersInjector = membersInjector;
        this.viewProvider = view;
    }

    @Override
    public MainPresenter get() {
        return createMainPresenter();
    }

    public MainPresenter createMainPresenter() {
        // Injection follows construction, so the constructor cannot rely on injected fields. The
        // view is fetched again each time.
        return MembersInjectors.injectMembers(membersInjector, new MainPresenter(viewProvider.get()));
    }

    public static Factory<MainPresenter> create(MembersInjector<MainPresenter> membersInjector, Provider<IBaseView> view) {
        return new MainPresenter_Factory(membersInjector, view);
    }
}
