/*
 * Produces PlaceTabPresenter objects by passing the view from viewProvider to the constructor,
 * then applying the stored members injector to the result. get() delegates here, and create() is a
 * static alias for the constructor.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PlaceTabPresenter_Factory implements Factory<PlaceTabPresenter> {

    private final MembersInjector<PlaceTabPresenter> membersInjector;
    private final Provider<IBaseView> viewProvider;

    public PlaceTabPresenter_Factory(MembersInjector<PlaceTabPresenter> membersInjector, Provider<IBaseView> view) {
        this.membersInjector = membersInjector;
        this.viewProvider = view;
    }

    @Override
    public PlaceTabPresenter get() {
        return createPlaceTabPresenter();
    }

    public PlaceTabPresenter createPlaceTabPresenter() {
        // Because injection runs after the constructor returns, injected fields are unset inside
        // the constructor. Each call asks viewProvider for a view again.
        return MembersInjectors.injectMembers(membersInjector, new PlaceTabPresenter(viewProvider.get()));
    }

    public static Factory<PlaceTabPresenter> create(MembersInjector<PlaceTabPresenter> membersInjector, Provider<IBaseView> view) {
        return new PlaceTabPresenter_Factory(membersInjector, view);
    }
}
