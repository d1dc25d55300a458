/*
 * Dagger-style member injection for ProfileFragment: each static method writes exactly one field
 * and nothing else, with no null check, so a null argument just leaves that field null.
 */
package com.meldenix.gold.ui.profile;

import com.meldenix.gold.analytics.AnalyticsInitializer;
import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.plugin.CMBPluginManager;

/**
 * Writes ProfileFragment's package-private fields; each method fills the field of its argument's
 * type.
 */
public final class ProfileFragmentInjector {

    public static void injectPluginManager(ProfileFragment instance, CMBPluginManager pluginManager) {
        instance.pluginManager = pluginManager;
    }

    public static void injectPresenter(ProfileFragment instance, ProfileFragmentPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectFragmentHelper(ProfileFragment instance, OpenPageBuilder fragmentHelper) {
        // Writes settingsHelper.
        instance.settingsHelper = fragmentHelper;
    }

    public static void injectSecondaryPluginManager(ProfileFragment instance, CMBPluginManager pluginManager) {
        // Goes to a separate field from injectPluginManager, so which method is called decides
        // where each CMBPluginManager ends up.
        instance.secondaryPluginManager = pluginManager;
    }

    public static void injectAnalyticsInitializer(ProfileFragment instance, AnalyticsInitializer analyticsInitializer) {
        // Writes collectionHelper.
        instance.collectionHelper = analyticsInitializer;
    }

    public static void injectAccountService(ProfileFragment instance, AppPreferences accountService) {
        // Writes localStore.
        instance.localStore = accountService;
    }
}
