/*
 * Static setters that the factory calls right after constructing a SettingRepository. They fill
 * the fields that its getters would otherwise reject as uninitialized.
 */
package com.meldenix.gold.ui.profile.setting;

import com.meldenix.gold.core.CacheManager;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.local.HomeDatabase;
import com.meldenix.gold.push.PushManager;

/**
 * Field setters for SettingRepository. Each writes one field directly, so those fields must stay
 * visible within this package.
 */
public final class SettingRepository_MembersInjector {

  /**
   * There is no null check here. Passing null leaves the field null, and the matching getter then
   * throws on first use.
   */
  public static void injectPreferences(SettingRepository instance, AppPreferences preferences) {
    instance.preferencesHelper = preferences;
  }

  public static void injectPushManager(SettingRepository instance, PushManager pushManager) {
    instance.cmbPushManager = pushManager;
  }

  /**
   * The database goes into homeDatabase, a public field that has no getter in SettingRepository.
   */
  public static void injectDatabase(SettingRepository instance, HomeDatabase database) {
    instance.homeDatabase = database;
  }

  /**
   * The settings manager is stored in the field named cacheDataManager.
   */
  public static void injectSettingsManager(
      SettingRepository instance, CacheManager settingsManager) {
    instance.cacheDataManager = settingsManager;
  }
}
