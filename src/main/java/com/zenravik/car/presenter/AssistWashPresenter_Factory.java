/*
 * Produces AssistWashPresenter objects by constructing one with the view from viewProvider, then
 * running the stored members injector over it. get() calls the same path, and create() is a static
 * alias for the constructor.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AssistWashPresenter_Factory implements Factory<AssistWashPresenter> {

    private final MembersInjector<AssistWashPresenter> membersInjector;
    private final Provider<IBaseView> viewProvider;

    public AssistWashPresenter_Factory(MembersInjector<AssistWashPresenter> membersInjector, Provider<IBaseView> view) {
        this.membersInjector = membersInjector;
        this.viewProvider = view;
    }

    @Override
    public AssistWashPresenter get() {
        return createAssistWashPresenter();
    }

    public AssistWashPresenter createAssistWashPresenter() {
        // The constructor runs before injection, so code in it sees injected fields still unset. A
        // new view is requested from viewProvider on each call.
        return MembersInjectors.injectMembers(membersInjector, new AssistWashPresenter(viewProvider.get()));
    }

    public static Factory<AssistWashPresenter> create(MembersInjector<AssistWashPresenter> membersInjector, Provider<IBaseView> view) {
        return new AssistWashPresenter_Factory(membersInjector, view);
    }
}
