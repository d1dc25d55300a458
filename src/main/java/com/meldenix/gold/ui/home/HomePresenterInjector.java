/*
 * Static setters used by HomePresenterFactory.create after construction; each casts an Object to
 * HomePresenter and assigns one field directly. Passing anything else throws ClassCastException,
 * and values, null included, are stored without checks.
 */
package com.meldenix.gold.ui.home;

import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.core.EventBusHelper;
import com.meldenix.gold.core.MessageHelper;
import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.push.PushManager;

public final class HomePresenterInjector {
    /**
     * The cast happens before the assignment, so the field is written only when the cast succeeds.
     */
    public static void setMessageRepository(Object instance, MessageHelper value) {
        ((HomePresenter) instance).messageRepository = value;
    }

    public static void setEventBus(Object instance, EventBusHelper value) {
        ((HomePresenter) instance).eventBus = value;
    }

    public static void setPushManager(Object instance, PushManager value) {
        ((HomePresenter) instance).pushManager = value;
    }

    public static void setAccountManager(Object instance, OpenPageBuilder value) {
        ((HomePresenter) instance).accountManager = value;
    }

    public static void setPluginManager(Object instance, CMBPluginManager value) {
        ((HomePresenter) instance).pluginManager = value;
    }

    public static void setSessionManager(Object instance, DataFetcher value) {
        ((HomePresenter) instance).sessionManager = value;
    }
}
