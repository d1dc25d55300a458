/*
 * Drives the app-update flow end to end against the stubbed backend. Reaching the main screen
 * leaves an update dialog offering 2.6.0. Tapping update downloads the apk, asks for permission to
 * install unknown apps, and on approval hands the file to the package installer. A second test has
 * the backend answer the apk with 404, which must close the progress dialog and show the
 * network-error toast. A third marks the update as forced, whose dialog must survive Back.
 */
package com.meldenix.gold.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class AppUpdateTest {

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalledOnceAllowed() throws Exception {
        Activity main = AppDriver.startToMain();
        // startToMain leaves the update dialog showing, so it is found through its fragment tag
        // rather than through a view.
        DialogFragment update = (DialogFragment) main.getFragmentManager().findFragmentByTag("AppUpdateFragment");
        assertEquals("2.6.0", ((TextView) update.getDialog().findViewById(R.id.version_text)).getText().toString());
        AppDriver.tap(update.getDialog().findViewById(R.id.update_now_button));

        // Installing from the app needs the user's permission first.
        ShadowActivity.IntentForResult[] settings = new ShadowActivity.IntentForResult[1];
        // The permission screen is started for a result at some later point, so the loop drains
        // the started-for-result queue until an intent with the manage-unknown-sources action
        // appears. Any other intents taken along the way are dropped.
        AppDriver.until(() -> {
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.intent.getAction())) {
                settings[0] = next;
            }
            return settings[0] != null;
        });
        // By the time the permission screen opens, the backend must already have received the
        // request for the apk.
        assertTrue(Backend.get().requests().stream().anyMatch(r -> r.getPath().endsWith("/static/app/gold-2.6.0.apk")));
        // The request code must be 5000. receiveResult below returns the answer against this same
        // started intent.
        assertEquals(5000, settings[0].requestCode);

        // Grants install permission and registers an installer activity that handles ACTION_VIEW
        // for the apk MIME type. This gives the app's install intent a target in Robolectric's
        // package manager.
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        pm.setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        pm.addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        pm.addIntentFilterForActivity(installer, filter);
        // Returning RESULT_OK from the settings screen resumes the install. The app must then
        // start a view intent for the downloaded file through its own content provider URI.
        shadowOf(main).receiveResult(settings[0].intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.meldenix.gold.provider/download/cmbGold.apk", install.getData().toString());
    }

    /** When the server answers the apk with an error, the progress dialog closes and says so. */
    @Test
    public void failedDownloadClosesTheProgressDialogAndTellsTheUser() {
        // The route is set before the app starts, so the first and only download attempt gets the
        // 404.
        Backend.get().api.route("GET", "static/app/gold-2.6.0.apk", call -> Backend.get().api.error(404, "NOT_FOUND", "no such file"));
        Activity main = AppDriver.startToMain();
        DialogFragment update = (DialogFragment) main.getFragmentManager().findFragmentByTag("AppUpdateFragment");
        AppDriver.tap(update.getDialog().findViewById(R.id.update_now_button));
        // The toast is the signal that the failure was handled. The extra idle lets the dialog's
        // removal run before the check that no download fragment remains.
        AppDriver.until(() -> main.getString(R.string.error_network_string).equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.idle(Duration.ZERO);
        assertNull(main.getFragmentManager().findFragmentByTag("AppDownloadFragment"));
    }

    /** A forced update has no close button and Back leaves it open. */
    @Test
    public void forcedUpdateCannotBeClosed() {
        // true marks 2.6.0 as forced. It is set before start so the dialog is built in that mode
        // and hides its close button.
        Backend.get().api.host.setLatestVersion("2.6.0", true);
        Activity main = AppDriver.startToMain();
        DialogFragment update = (DialogFragment) main.getFragmentManager().findFragmentByTag("AppUpdateFragment");
        assertEquals(android.view.View.GONE, update.getDialog().findViewById(R.id.close_button).getVisibility());
        // Back is sent as a down and up pair, as a real key press arrives. The idle lets any
        // dismissal run before the dialog is checked.
        update.getDialog().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        update.getDialog().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        AppDriver.idle(Duration.ZERO);
        assertTrue(update.getDialog().isShowing());
    }
}
