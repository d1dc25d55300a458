/*
 * Singleton that forwards the notifications-off case to PushSettingsHelper, so both entry points
 * show the same dialog.
 */
package com.meldenix.gold.push;

import android.support.v4.app.FragmentActivity;

/**
 * Reached when the settings screen finds notifications switched off: shows the same guide as the
 * main screen.
 */
public final class PushNotificationHelper {
    public static final PushNotificationHelper INSTANCE = new PushNotificationHelper();

    private PushNotificationHelper() {
    }

    /**
     * The FragmentActivity is passed on as a plain Activity, which is all the guide uses.
     */
    public final void onNotificationDisabled(FragmentActivity activity) {
        PushSettingsHelper.instance.showNotificationGuide(activity);
    }
}
