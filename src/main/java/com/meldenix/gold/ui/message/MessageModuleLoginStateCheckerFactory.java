package com.meldenix.gold.ui.message;

import com.meldenix.gold.core.UserSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessageModuleLoginStateCheckerFactory implements Factory<UserSession> {

    private final MessageModule module;

    public MessageModuleLoginStateCheckerFactory(MessageModule source) {
        this.module = source;
    }

    public UserSession provideLoginStateChecker() {
        return Preconditions.checkNotNull(module.provideLoginStateChecker(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserSession> create(MessageModule module) {
        return new MessageModuleLoginStateCheckerFactory(module);
    }

    @Override
    public UserSession get() {
        return provideLoginStateChecker();
    }
}
