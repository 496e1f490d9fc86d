/*
 * Builds AgentOrderPresenter instances by passing the view from viewProvider to the constructor,
 * then running the stored members injector on the new object. get() delegates here, and create()
 * is a static alias for the constructor.
 */
package com.zenravik.car.presenter;

import com.zenravik.car.ui.iview.IBaseView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AgentOrderPresenter_Factory implements Factory<AgentOrderPresenter> {

    private final MembersInjector<AgentOrderPresenter> membersInjector;
    private final Provider<IBaseView> viewProvider;

    public AgentOrderPresenter_Factory(MembersInjector<AgentOrderPresenter> membersInjector, Provider<IBaseView> view) {
        this.membersInjector = membersInjector;
        this.viewProvider = view;
    }

    @Override
    public AgentOrderPresenter get() {
        return createAgentOrderPresenter();
    }

    public AgentOrderPresenter createAgentOrderPresenter() {
        // The constructor finishes before any field is injected, so the constructor must not
        // depend on injected fields. Each call fetches the view again.
        return MembersInjectors.injectMembers(membersInjector, new AgentOrderPresenter(viewProvider.get()));
    }

    public static Factory<AgentOrderPresenter> create(MembersInjector<AgentOrderPresenter> membersInjector, Provider<IBaseView> view) {
        return new AgentOrderPresenter_Factory(membersInjector, view);
    }
}
