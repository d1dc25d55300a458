/*
 * Static setters that assign collaborators straight into HomeFragment fields, one per dependency,
 * with no checks or null handling. setPresenter takes an Object and casts it, so anything other
 * than a HomePresenter throws ClassCastException. Setter names do not always match their target
 * field: setAccountManager fills dataHelper and setSettings fills schoolDataManager.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.analytics.AnalyticsInitializer;
import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.core.SysConfigUpdater;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.ui.home.account.HomeAccountPresenter;

/**
 * Injector
 */
public final class HomeFragmentInjector {

    public static void setPresenter(HomeFragment fragment, Object instance) {
        fragment.homePresenter = (HomePresenter) instance;
    }

    public static void setAccountController(HomeFragment fragment, HomeAccountPresenter instance) {
        fragment.accountPresenter = instance;
    }

    public static void setNewsPresenter(HomeFragment fragment, AppVersionPresenter instance) {
        fragment.newsPresenter = instance;
    }

    public static void setUserPreferences(HomeFragment fragment, AppPreferences instance) {
        fragment.userPreferences = instance;
    }

    public static void setPluginManager(HomeFragment fragment, CMBPluginManager instance) {
        fragment.pluginManager = instance;
    }

    public static void setAccountManager(HomeFragment fragment, OpenPageBuilder instance) {
        fragment.dataHelper = instance;
    }

    public static void setGuideHelper(HomeFragment fragment, AnalyticsInitializer instance) {
        fragment.guideHelper = instance;
    }

    public static void setSettings(HomeFragment fragment, SysConfigUpdater instance) {
        fragment.schoolDataManager = instance;
    }
}
