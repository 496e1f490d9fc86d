/*
 * Fills a MainActivity from four Providers: a DataManager, a Gson, a MainPresenter and a
 * SelfOrderPresenter. The providers are captured once through the constructor or
 * createWithSelfOrder, and each injectMembers call asks all four again. The target's fields must
 * be visible to this package because they are assigned directly. Together with LoginActivity's
 * injector, it is one of the two here with more than three providers.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.MainPresenter;
import com.zenravik.car.presenter.SelfOrderPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * MainActivity receives two presenters: a MainPresenter into mPresenter and a SelfOrderPresenter
 * into the field named mVipPresenter.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  private final Provider<MainPresenter> mPresenterProvider;

  /**
   * Its only consumer is the final assignment in injectMembers.
   */
  private final Provider<SelfOrderPresenter> selfOrderPresenterProvider;

  public MainActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<MainPresenter> mPresenterProvider,
      Provider<SelfOrderPresenter> selfOrderPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.selfOrderPresenterProvider = selfOrderPresenterProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null target is rejected before any of the four providers runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, the fields assigned before it keep their new values and the remaining
    // ones, possibly including mVipPresenter, stay as they were.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.mPresenter = mPresenterProvider.get();
    // The SelfOrderPresenter provider writes into mVipPresenter. Changing either that field's name
    // or its type means changing this assignment.
    instance.mVipPresenter = selfOrderPresenterProvider.get();
  }

  /**
   * Static factory with a distinct name but the same effect as the constructor; it forwards all
   * four providers unchecked.
   */
  public static MembersInjector<MainActivity> createWithSelfOrder(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<MainPresenter> mPresenterProvider,
      Provider<SelfOrderPresenter> selfOrderPresenterProvider) {
    return new MainActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider, selfOrderPresenterProvider);
  }
}
