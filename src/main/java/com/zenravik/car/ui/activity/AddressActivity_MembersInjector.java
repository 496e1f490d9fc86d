/*
 * Supplies an AddressActivity with a DataManager, a Gson and an AddressPresenter by taking one
 * object from each of three javax.inject Providers and storing it in the matching field. The
 * providers are captured once, through the constructor or the static create factory. Every later
 * injectMembers call asks all three providers again, so whether activities share an instance
 * depends only on how each Provider is bound.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.AddressPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the mManager, json and mPresenter fields of an AddressActivity. The fields are written
 * directly, so they must stay visible to this package.
 */
public final class AddressActivity_MembersInjector implements MembersInjector<AddressActivity> {
  /**
   * Kept for the injector's whole lifetime and asked on each injectMembers call, not once at
   * construction.
   */
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  private final Provider<AddressPresenter> mPresenterProvider;

  public AddressActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<AddressPresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(AddressActivity instance) {
    // A null target fails here, before any provider is asked, so no dependency is obtained for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this order; if a provider throws, the fields above it are already set
    // and the ones below keep their old values.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Only forwards the three providers to the constructor with no checks, so a null provider shows
   * up later as a NullPointerException when injectMembers calls get on it.
   */
  public static MembersInjector<AddressActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<AddressPresenter> mPresenterProvider) {
    return new AddressActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }
}
