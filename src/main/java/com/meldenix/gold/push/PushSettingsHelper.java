/*
 * Singleton without state: the guide dialog's positive button is the only path to
 * openNotificationSettings, which builds and starts the settings Intent.
 */
package com.meldenix.gold.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Asks the user to allow notifications and opens this app's notification settings on consent.
 */
public final class PushSettingsHelper {
    public static final PushSettingsHelper instance = new PushSettingsHelper();

    private PushSettingsHelper() {
    }

    public final void showNotificationGuide(final Activity activity) {
        // The negative button has a null listener, so tapping it only dismisses the dialog; the
        // lambda captures the activity for use when the positive button is tapped.
        new AlertDialog.Builder(activity)
                .setMessage("开启通知，及时获取行情与交易提醒")
                .setNegativeButton("取消", null)
                .setPositiveButton("去开启", (dialog, which) -> openNotificationSettings(activity))
                .show();
    }

    private void openNotificationSettings(Activity activity) {
        Intent intent;
        // On API level O and above, the per-app notification page is opened with the package
        // passed as an extra; older versions open the app details page, addressed by a package
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        // Started from an Activity context, so no new-task flag is needed.
        activity.startActivity(intent);
    }
}
