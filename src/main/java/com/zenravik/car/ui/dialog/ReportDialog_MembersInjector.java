/*
 * Sets a ReportDialog's manager field, which is not named mManager like the other dialogs, from a
 * DataManager provider stored at construction.
 */
package com.zenravik.car.ui.dialog;

import com.zenravik.car.manager.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportDialog_MembersInjector implements MembersInjector<ReportDialog> {
  private final Provider<DataManager> managerProvider;


  public ReportDialog_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;

  }

  public static MembersInjector<ReportDialog> create(Provider<DataManager> managerProvider) {
    return new ReportDialog_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(ReportDialog instance) {
    // A null target throws NullPointerException, and otherwise get is called once per injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.manager = managerProvider.get();

  }

}
