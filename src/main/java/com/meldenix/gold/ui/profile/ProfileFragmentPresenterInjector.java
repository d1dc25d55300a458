/*
 * Static setters that fill ProfileFragmentPresenter's package-private fields after construction,
 * which the factory leaves empty. Several parameter and field names differ from their types; the
 * types are what a caller must match. No setter checks for null.
 */
package com.meldenix.gold.ui.profile;

import com.google.gson.Gson;
import com.meltara.plugin.signin.storage.SignInPreferences;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.core.EventBusHelper;
import com.meldenix.gold.core.MessageHelper;
import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.plugin.CMBPluginManager;

public final class ProfileFragmentPresenterInjector {

    public static void injectDataRepository(ProfileFragmentPresenter instance, MessageHelper dataRepository) {
        // The dataRepository field holds a MessageHelper.
        instance.dataRepository = dataRepository;
    }

    public static void injectPreferencesHelper(ProfileFragmentPresenter instance, EventBusHelper preferencesHelper) {
        // The preferencesHelper field holds an EventBusHelper.
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectEventBusManager(ProfileFragmentPresenter instance, OpenPageBuilder eventBusManager) {
        // The eventBusManager field holds an OpenPageBuilder.
        instance.eventBusManager = eventBusManager;
    }

    public static void injectPluginManager(ProfileFragmentPresenter instance, CMBPluginManager pluginManager) {
        instance.pluginManager = pluginManager;
    }

    public static void injectGson(ProfileFragmentPresenter instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectMsgHelper(ProfileFragmentPresenter instance, AppPreferences msgHelper) {
        // The msgHelper field holds the AppPreferences store.
        instance.msgHelper = msgHelper;
    }

    public static void injectDataFetcher(ProfileFragmentPresenter instance, DataFetcher dataFetcher) {
        instance.dataFetcher = dataFetcher;
    }

    public static void injectSignInPreferences(ProfileFragmentPresenter instance, SignInPreferences signInPreferences) {
        instance.signInPreferences = signInPreferences;
    }
}
