package com.meldenix.gold.ui.message;

import com.meldenix.gold.core.MessageHelper;
import com.meldenix.gold.data.local.AppPreferences;

public final class MessageRepositoryInjector {
    public static void injectPreferencesHelper(MessageRepository instance, AppPreferences preferencesHelper) {
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectMessageHelper(MessageRepository instance, MessageHelper messageHelper) {
        instance.messageHelper = messageHelper;
    }
}
