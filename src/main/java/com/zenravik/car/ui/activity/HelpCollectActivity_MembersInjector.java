/*
 * Fills a HelpCollectActivity with a DataManager, a Gson and a SharePresenter. Each one is taken
 * from its own Provider, and the three Providers are fixed when the injector is built. The static
 * create factory and the constructor are interchangeable. Each injectMembers call queries all
 * three providers and assigns the results directly to the activity's fields.
 */
package com.zenravik.car.ui.activity;

import com.google.gson.Gson;
import com.zenravik.car.manager.DataManager;
import com.zenravik.car.presenter.SharePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The presenter provider feeds mPresenter rather than a field named presenter. Renaming that
 * field requires changing the assignment below as well.
 */
public final class HelpCollectActivity_MembersInjector implements MembersInjector<HelpCollectActivity> {
  private final Provider<DataManager> mManagerProvider;

  private final Provider<Gson> jsonProvider;

  /**
   * Supplies a SharePresenter, a type whose name does not match this activity's.
   */
  private final Provider<SharePresenter> mPresenterProvider;

  public HelpCollectActivity_MembersInjector(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<SharePresenter> mPresenterProvider) {
    this.mManagerProvider = mManagerProvider;
    this.jsonProvider = jsonProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Does no more than call the constructor, so a null provider is accepted here and fails only
   * when injectMembers runs.
   */
  public static MembersInjector<HelpCollectActivity> create(
      Provider<DataManager> mManagerProvider,
      Provider<Gson> jsonProvider,
      Provider<SharePresenter> mPresenterProvider) {
    return new HelpCollectActivity_MembersInjector(mManagerProvider, jsonProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(HelpCollectActivity instance) {
    // Checked before any provider is asked, so nothing is created for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // On a provider failure, the fields already assigned above stay set and the remaining ones are
    // skipped.
    instance.mManager = mManagerProvider.get();
    instance.json = jsonProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }
}
