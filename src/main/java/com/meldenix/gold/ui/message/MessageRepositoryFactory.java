package com.meldenix.gold.ui.message;

import com.meldenix.gold.core.MessageHelper;
import com.meldenix.gold.data.local.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageRepositoryFactory implements Factory<MessageRepository> {

    private Provider<AppPreferences> preferencesHelperProvider;
    private Provider<MessageHelper> messageHelperProvider;

    public MessageRepositoryFactory(Provider<AppPreferences> preferencesHelperProvider, Provider<MessageHelper> messageHelperProvider) {
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.messageHelperProvider = messageHelperProvider;
    }

    public MessageRepository createRepository() {
        final MessageRepository mRepository = MessageRepositoryFactory.newInstance();
        MessageRepositoryInjector.injectPreferencesHelper(mRepository, preferencesHelperProvider.get());
        MessageRepositoryInjector.injectMessageHelper(mRepository, messageHelperProvider.get());
        return mRepository;
    }

    public static MessageRepository newInstance() {
        return new MessageRepository();
    }

    @Override
    public MessageRepository get() {
        return createRepository();
    }
}
