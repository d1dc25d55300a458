package com.meldenix.gold.ui.message;

import com.meldenix.gold.core.UserSession;

public final class MessageModule {

    public final UserSession provideLoginStateChecker() {
        return new UserSession();
    }
}
