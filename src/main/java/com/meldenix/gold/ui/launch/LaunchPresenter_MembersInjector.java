/*
 * Static setters, one for each of LaunchPresenter's three public dependency fields. Both the
 * component and the factory call them after construction, and none checks for null.
 */
package com.meldenix.gold.ui.launch;

import com.meldenix.gold.core.CrashReporter;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.plugin.CMBPluginManager;

public final class LaunchPresenter_MembersInjector {

    public static void injectPluginManager(LaunchPresenter instance, CMBPluginManager mPluginManager) {
        instance.pluginManager = mPluginManager;
    }

    public static void injectPreferencesHelper(LaunchPresenter instance, AppPreferences mHelper) {
        instance.preferencesHelper = mHelper;
    }

    public static void injectDataHelper(LaunchPresenter instance, CrashReporter mHelper) {
        instance.dataHelper = mHelper;
    }

}
