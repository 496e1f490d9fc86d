/*
 * Creates AgentPresenter objects: the constructor receives the view from viewProvider, and the
 * stored members injector then fills in the rest. get() delegates here, and create() wraps the
 * constructor.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AgentPresenter_Factory implements Factory<AgentPresenter> {

    private final MembersInjector<AgentPresenter> membersInjector;
    private final Provider<IBaseView> viewProvider;

    public AgentPresenter_Factory(MembersInjector<AgentPresenter> membersInjector, Provider<IBaseView> view) {
        this.membersInjector = membersInjector;
        this.viewProvider = view;
    }

    @Override
    public AgentPresenter get() {
        return createAgentPresenter();
    }

    public AgentPresenter createAgentPresenter() {
        // Field injection happens after construction, so injected fields are still unset inside
        // the constructor. viewProvider is asked again on every call.
        return MembersInjectors.injectMembers(membersInjector, new AgentPresenter(viewProvider.get()));
    }

    public static Factory<AgentPresenter> create(MembersInjector<AgentPresenter> membersInjector, Provider<IBaseView> view) {
        return new AgentPresenter_Factory(membersInjector, view);
    }
}
