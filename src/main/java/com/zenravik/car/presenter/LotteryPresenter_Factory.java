/*
 * Creates LotteryPresenter objects in two steps: construct one with the view from viewProvider,
 * then let the stored members injector set its fields. get() delegates here, and create() wraps
 * the constructor.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LotteryPresenter_Factory implements Factory<LotteryPresenter> {

    private final MembersInjector<LotteryPresenter> membersInjector;
    private final Provider<IBaseView> viewProvider;

    public LotteryPresenter_Factory(MembersInjector<LotteryPresenter> membersInjector, Provider<IBaseView> view) {
        this.membersInjector = membersInjector;
        this.viewProvider = view;
    }

    @Override
    public LotteryPresenter get() {
        return createLotteryPresenter();
    }

    public LotteryPresenter createLotteryPresenter() {
        // The constructor runs first, so injected fields are not yet set while it executes.
        // viewProvider is asked for a view on every call.
        return MembersInjectors.injectMembers(membersInjector, new LotteryPresenter(viewProvider.get()));
    }

    public static Factory<LotteryPresenter> create(MembersInjector<LotteryPresenter> membersInjector, Provider<IBaseView> view) {
        return new LotteryPresenter_Factory(membersInjector, view);
    }
}
