/*
 * Builds BackOnlineTimePresenter instances for dependency injection. get delegates to
 * createPresenter, which pulls a SettingRepository and a UserSession from its providers.
 * newInstance builds the presenter from values the caller already holds.
 */
package com.meldenix.gold.ui.profile.setting.backonlinetime;

import com.meldenix.gold.core.UserSession;
import com.meldenix.gold.ui.profile.setting.SettingRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds BackOnlineTimePresenter from a SettingRepository and a UserSession. Each createPresenter
 * call queries both providers again.
 */
public final class BackOnlineTimePresenter_Factory implements Factory {
  private Provider<SettingRepository> repositoryProvider;
  private Provider<UserSession> stateProvider;

  public BackOnlineTimePresenter_Factory(Provider<SettingRepository> repositoryProvider, Provider<UserSession> stateProvider) {
    this.repositoryProvider = repositoryProvider;
    this.stateProvider = stateProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  public BackOnlineTimePresenter createPresenter(){
    return new BackOnlineTimePresenter(repositoryProvider.get(), stateProvider.get());
  }

  /**
   * Skips the providers entirely and passes the given arguments straight to the constructor.
   */
  public static BackOnlineTimePresenter newInstance(
      SettingRepository repository, UserSession loginStateManager) {
    return new BackOnlineTimePresenter(repository, loginStateManager);
  }

}
