/*
 * Builds SettingRepository instances for dependency injection. get returns createRepository, which
 * constructs the repository from a MainApi and a Context. It then fills the preferences, push
 * manager, database and cache-manager fields through SettingRepository_MembersInjector.
 * newInstance is the bare constructor path, without those member injections.
 */
package com.meldenix.gold.ui.profile.setting;

import android.content.Context;

import com.meldenix.gold.core.CacheManager;
import com.meldenix.gold.data.api.MainApi;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.local.HomeDatabase;
import com.meldenix.gold.push.PushManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a SettingRepository from its providers: the constructor arguments first, then the four
 * field injections, so every injected field is set before the instance is returned.
 */
public final class SettingRepositoryFactory implements Factory {
  /**
   * Supplies the MainApi that becomes the first constructor argument.
   */
  private Provider<MainApi> repository;
  private Provider<Context> context;
  private Provider<AppPreferences> preferences;
  private Provider<PushManager> pushManagerProvider;
  private Provider<HomeDatabase> databaseProvider;
  /**
   * Supplies the CacheManager passed to injectSettingsManager.
   */
  private Provider<CacheManager> settingsManagerProvider;

  public SettingRepositoryFactory(Provider<MainApi> repository, Provider<Context> context, Provider<AppPreferences> preferences, Provider<PushManager> pushManagerProvider, Provider<HomeDatabase> databaseProvider, Provider<CacheManager> settingsManagerProvider) {
    this.repository = repository;
    this.context = context;
    this.preferences = preferences;
    this.pushManagerProvider = pushManagerProvider;
    this.databaseProvider = databaseProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public Object get() {
    return createRepository();

  }

  /**
   * Each call builds a new SettingRepository and calls get once on each of the six providers.
   */
  public SettingRepository createRepository(){
    SettingRepository instance = new SettingRepository(repository.get(),context.get());
    SettingRepository_MembersInjector.injectPreferences(instance, preferences.get());
    SettingRepository_MembersInjector.injectPushManager(instance, pushManagerProvider.get());
    SettingRepository_MembersInjector.injectDatabase(instance, databaseProvider.get());
    SettingRepository_MembersInjector.injectSettingsManager(instance, settingsManagerProvider.get());
    return instance;
  }

  /**
   * Uses only the two constructor arguments; none of the four member injections from
   * createRepository are applied.
   */
  public static SettingRepository newInstance(MainApi repository, Context context) {
    return new SettingRepository(repository, context);
  }
}
