/*
 * Builds AddressPresenter instances in two steps: the view from viewProvider goes into the
 * constructor, then the stored members injector sets the remaining fields. get() and create() both
 * lead to this path.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AddressPresenter_Factory implements Factory<AddressPresenter> {

    private final MembersInjector<AddressPresenter> membersInjector;
    private final Provider<IBaseView> viewProvider;

    public AddressPresenter_Factory(MembersInjector<AddressPresenter> membersInjector, Provider<IBaseView> view) {
        this.membersInjector = membersInjector;
        this.viewProvider = view;
    }

    @Override
    public AddressPresenter get() {
        return createAddressPresenter();
    }

    public AddressPresenter createAddressPresenter() {
        // Injection runs only after the constructor returns, so the constructor cannot rely on
        // injected fields. Each call asks viewProvider for a view again.
        return MembersInjectors.injectMembers(membersInjector, new AddressPresenter(viewProvider.get()));
    }

    public static Factory<AddressPresenter> create(MembersInjector<AddressPresenter> membersInjector, Provider<IBaseView> view) {
        return new AddressPresenter_Factory(membersInjector, view);
    }
}
