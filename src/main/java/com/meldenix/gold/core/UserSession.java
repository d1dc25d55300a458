/*
 * Tracks the current user id and reports how it changed between checks. The id comes from the
 * common provider and, when that is null or empty, from the profile id in AppPreferences; if both
 * are missing it ends as an empty string. checkUserChange repeats that lookup, classifies the
 * change against the stored id and then stores the new id, so each change is reported once.
 */
package com.meldenix.gold.core;

import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.data.local.AppPreferences;

public final class UserSession{
    /**
     * Never null after construction; an empty string means no user, and checkUserChange relies on
     * that.
     */
    private String userId = "";

    public UserSession() {
        this.userId = CMBGoldApplication.get().getComponent().getCommonProvider().getUserId();
        CharSequence currentUserId = this.userId;
        boolean isEmpty = false;
        if(currentUserId == null || currentUserId.length() == 0) {
            isEmpty = true;
        }

        if(isEmpty) {
            CMBGoldApplication application = CMBGoldApplication.get();
            AppPreferences preferences = application.getComponent().getLocalDataSource();
            String savedUserId = preferences.getProfileUserId();
            this.userId = savedUserId != null?savedUserId:"";
        }

    }

    public final String getUserId() {
        return this.userId;
    }

    public final UserSession.UserChangeType checkUserChange() {
        String ut = CMBGoldApplication.get().getComponent().getCommonProvider().getUserId();
        String newUid = ut;
        CharSequence utSequence = ut;
        boolean isUtEmpty = false;
        if(utSequence == null || utSequence.length() == 0) {
            isUtEmpty = true;
        }

        if(isUtEmpty) {
            CMBGoldApplication application = CMBGoldApplication.get();
            AppPreferences preferences = application.getComponent().getLocalDataSource();
            String it = preferences.getProfileUserId();
            newUid = it != null?it:"";
        }

        String oldUserId = this.userId;
        boolean isOldEmpty;
        if(oldUserId.length() == 0) {
            isOldEmpty = true;
        } else {
            isOldEmpty = false;
        }
        CharSequence newUt = newUid;
        boolean isNewEmpty;
        if(newUt == null || newUt.length() == 0) {
            isNewEmpty = true;
        } else {
            isNewEmpty = false;
        }

        // Example: stored a with new empty gives TO_LOGOUT; stored empty with new b gives
        // TO_LOGIN; stored a with new b gives USER_CHANGED; equal ids, including both empty, give
        // NO_CHANGED.
        UserSession.UserChangeType result = UserSession.UserChangeType.NO_CHANGED;
        if(!isOldEmpty && isNewEmpty) {
            result = UserSession.UserChangeType.TO_LOGOUT;
        } else if(isOldEmpty && !isNewEmpty) {
            result = UserSession.UserChangeType.TO_LOGIN;
        } else if(!oldUserId.equals(newUid)) {
            result = UserSession.UserChangeType.USER_CHANGED;
        }

        this.userId = newUid;
        return result;
    }

    /**
     * Result of checkUserChange; NO_CHANGED also covers staying logged out.
     */
    public static enum UserChangeType {
        TO_LOGOUT,
        TO_LOGIN,
        USER_CHANGED,
        NO_CHANGED;

        private UserChangeType() {
        }
    }
}
