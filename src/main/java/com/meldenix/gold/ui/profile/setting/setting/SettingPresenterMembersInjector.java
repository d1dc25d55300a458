/*
 * Sets the push manager on a presenter passed in as Object, casting it to SettingPresenter.
 */
package com.meldenix.gold.ui.profile.setting.setting;

import com.meldenix.gold.push.PushManager;

public final class SettingPresenterMembersInjector  {

  public static void injectPushManager(Object instance, PushManager pushManager) {
    ((SettingPresenter) instance).pushManager = pushManager;
  }
}
