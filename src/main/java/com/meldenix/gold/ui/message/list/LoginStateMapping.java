/*
 * Maps the ordinal of each of three UserSession.UserChangeType constants to a fixed case number 1,
 * 2 or 3, filled once when the class loads; any other constant stays 0.
 */
package com.meldenix.gold.ui.message.list;

import com.meldenix.gold.core.UserSession;

public final class LoginStateMapping {
    public static final int[] WhenMappings = new int[UserSession.UserChangeType.values().length];

    static {
        WhenMappings[UserSession.UserChangeType.TO_LOGOUT.ordinal()] = 1;
        WhenMappings[UserSession.UserChangeType.TO_LOGIN.ordinal()] = 2;
        WhenMappings[UserSession.UserChangeType.USER_CHANGED.ordinal()] = 3;
    }
}
