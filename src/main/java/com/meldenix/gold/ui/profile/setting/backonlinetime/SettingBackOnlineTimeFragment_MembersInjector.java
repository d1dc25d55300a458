/*
 * Static setters that assign the preferences and presenter fields of a
 * SettingBackOnlineTimeFragment, each overwriting the field with the value given.
 */
package com.meldenix.gold.ui.profile.setting.backonlinetime;

import com.meldenix.gold.data.local.AppPreferences;

public final class SettingBackOnlineTimeFragment_MembersInjector {
  public static void injectPreferences(
          SettingBackOnlineTimeFragment instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectPresenter(
          SettingBackOnlineTimeFragment instance, BackOnlineTimePresenter presenter) {
    instance.presenter = presenter;
  }
}
