/*
 * Static setters the component uses to fill MainActivity's package-private injected fields, one
 * setter per dependency. They assign the given value directly, with no checks of their own.
 */
package com.meldenix.gold.ui.main;

import com.meldenix.gold.analytics.AnalyticsInitializer;
import com.meldenix.gold.core.SysConfigUpdater;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.ipc.InformationBroadcaster;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.push.PushManager;

public final class MainActivityFieldInjector {
    public static void setPresenter(MainActivity instance, Object presenter) {
        // The parameter is an Object and is cast, so anything other than a MainPresenter fails
        // with a ClassCastException during injection.
        instance.presenter = (MainPresenter) presenter;
    }

    public static void setPluginManager(MainActivity instance,
                                        CMBPluginManager pluginManager) {
        instance.pluginManager = pluginManager;
    }

    public static void setIpcManager(MainActivity instance,
                                     InformationBroadcaster ipcManager) {
        instance.ipcManager = ipcManager;
    }

    public static void setLocalDataManager(MainActivity instance,
                                           AppPreferences localDataManager) {
        instance.localDataManager = localDataManager;
    }

    public static void setTitleUpdater(MainActivity instance,
                                       AnalyticsInitializer titleUpdater) {
        instance.titleUpdater = titleUpdater;
    }

    public static void setPushManager(MainActivity instance,
                                      PushManager pushManager) {
        instance.pushManager = pushManager;
    }

    public static void setLifecycleHelper(MainActivity instance,
                                          SysConfigUpdater lifecycleHelper) {
        instance.lifecycleHelper = lifecycleHelper;
    }
}
