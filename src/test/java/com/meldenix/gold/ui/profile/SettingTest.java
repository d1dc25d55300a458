/*
 * Tests the settings screen opened from the signed-in profile card. The transaction reminder
 * switch turns off and the backend stores "off". The back-online time is set to ten minutes. The
 * cache is cleared with a toast. Logging out after the confirmation finishes the screen and
 * removes every active token of the seeded user on the backend.
 */
package com.meldenix.gold.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import com.meldenix.gold.ui.profile.setting.SettingActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class SettingTest {

    @Test
    public void settingsFromTheProfileCardChangeReminderAndOnlineTimeAndLogOut() {
        Activity main = ProfileDriver.openProfileTab(true);
        // The account row inside the signed-in card is what opens settings.
        AppDriver.scrollTap(main.findViewById(R.id.profile_login_account_layout).findViewById(R.id.profile_user_account_layout));
        Activity settings = ProfileDriver.next(main, SettingActivity.class);
        assertTrue(settings instanceof SettingActivity);
        SwitchCompat reminder = settings.findViewById(R.id.switch_transaction_reminder);
        ProfileDriver.until(reminder::isChecked); // the server's notification settings have come
        assertEquals("金先生", ((TextView) settings.findViewById(R.id.tv_nick_name)).getText().toString());
        AppDriver.tap(reminder);
        // The switch is disabled while its change is sent; waiting for it to be enabled again
        // waits for the server's answer.
        ProfileDriver.until(reminder::isEnabled);
        assertFalse(reminder.isChecked());
        assertEquals("off", Backend.get().api.host.notifySetting(ProfileDriver.MOBILE).get("transaction"));

        AppDriver.tap(settings.findViewById(R.id.setting_back_online_time_layout));
        AppDriver.tap(settings.findViewById(R.id.ten_minutes_layout));
        // Back leaves the time chooser; the zero idle runs the label update before it is read.
        settings.onBackPressed();
        AppDriver.idle(Duration.ZERO);
        // The expected label is the minutes format string filled with 10.
        assertEquals(settings.getString(R.string.minutes, 10), ((TextView) settings.findViewById(R.id.back_online_time)).getText().toString());

        AppDriver.tap(settings.findViewById(R.id.setting_clean_cache));
        ProfileDriver.until(() -> settings.getString(R.string.clear_cache_success).equals(ShadowToast.getTextOfLatestToast()));

        AppDriver.tap(settings.findViewById(R.id.tv_logout));
        // The logout asks for confirmation; the positive button carries it out.
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ProfileDriver.until(settings::isFinishing);
        // After logout the backend holds no token for the seeded user.
        assertTrue(Backend.get().api.accounts.activeTokens(ProfileDriver.MOBILE).isEmpty());
    }
}
