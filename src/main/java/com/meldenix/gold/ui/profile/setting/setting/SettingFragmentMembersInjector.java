/*
 * Static setters that fill a SettingFragment's presenter, preferences and push-manager fields
 * after the fragment exists, so each field stays null until its setter runs.
 */
package com.meldenix.gold.ui.profile.setting.setting;

import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.push.PushManager;

public final class SettingFragmentMembersInjector  {

  public static void setPresenter(SettingFragment instance, Object presenter) {
    // A presenter object of any other type fails here with a ClassCastException.
    instance.presenter = (SettingPresenter) presenter;
  }

  public static void setLocalDataManager(SettingFragment instance, AppPreferences localDataManager) {
    instance.preferences = localDataManager;
  }

  public static void setPushManager(SettingFragment instance, PushManager pushManager) {
    instance.pushManager = pushManager;
  }
}
