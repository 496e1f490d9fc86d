/*
 * Dagger members injector for LoginActivity. It sets the activity's presenter and context fields
 * from two providers, which are stored at creation and read only when injectMembers runs.
 */
package com.quadaren.xiche.wxapi.ui.activity;

import android.content.Context;

import com.quadaren.xiche.wxapi.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {

    private final Provider<LoginPresenter> loginPresenterProvider;

    private final Provider<Context> contextProvider;

    public LoginActivity_MembersInjector(Provider<LoginPresenter> loginPresenterProvider, Provider<Context> contextProvider) {
        this.loginPresenterProvider = loginPresenterProvider;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> loginPresenterProvider, Provider<Context> contextProvider) {
        return new LoginActivity_MembersInjector(loginPresenterProvider, contextProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // Passing null throws immediately, so no field is set on a missing activity.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mPresenter = loginPresenterProvider.get();
        // mConetext is the field's name as spelled on the activity. It holds the Context from the
        // binding, which need not be the activity itself.
        instance.mConetext = contextProvider.get();
    }
}
