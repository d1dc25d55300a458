/*
 * Creates ProfilePresenter instances. get builds one with newPresenter and sets its ProfileApi
 * from the supplied provider, while newPresenter alone leaves that field null for callers that
 * inject it themselves.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.data.api.ProfileApi;

public final class ProfilePresenterFactory implements dagger.internal.Factory<ProfilePresenter> {
  private javax.inject.Provider<ProfileApi> accountServiceProvider;

  public ProfilePresenterFactory(javax.inject.Provider<ProfileApi> accountServiceProvider) {
    this.accountServiceProvider = accountServiceProvider;
  }

  @Override
  public ProfilePresenter get() {
    return createPresenter();
  }

  public ProfilePresenter createPresenter() {
    ProfilePresenter instance = newPresenter();
    ProfilePresenterInjector.injectAccountService(instance, accountServiceProvider.get());
    return instance;
  }

  public static ProfilePresenter newPresenter() {
    return new ProfilePresenter();
  }
}
