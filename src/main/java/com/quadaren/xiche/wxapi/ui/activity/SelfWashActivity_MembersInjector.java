/*
 * Dagger members injector that sets the presenter field of a SelfWashActivity. The provider is
 * kept at creation and read once for each injectMembers call.
 */
package com.quadaren.xiche.wxapi.ui.activity;

import com.quadaren.xiche.wxapi.presenter.SelfWashPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelfWashActivity_MembersInjector implements MembersInjector<SelfWashActivity> {

    private final Provider<SelfWashPresenter> presenterProvider;

    public SelfWashActivity_MembersInjector(Provider<SelfWashPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SelfWashActivity> create(Provider<SelfWashPresenter> presenterProvider) {
        return new SelfWashActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SelfWashActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider's SelfWashPresenter goes into washSelfPresenter, so renaming that activity
        // field requires changing this line.
        instance.washSelfPresenter = presenterProvider.get();
    }
}
