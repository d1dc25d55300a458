/*
 * Sets the preferences field on an already constructed AppVersionPresenter, as a step separate
 * from its constructor.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.data.local.AppPreferences;

// 检查应用版本成员关系注入器
public final class AppVersionPresenter_MembersInjector {
    public static void injectPreferencesHelper(AppVersionPresenter instance, AppPreferences preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }
}
