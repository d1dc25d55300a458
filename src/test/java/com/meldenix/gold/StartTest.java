/*
 * Drives the app from its launcher to the main screen and checks the bottom navigation. It expects
 * four tabs, each showing a fragment, with home first and profile last. A second case starts a
 * signed-in user while the stub backend can't be reached and waits for the failed account query to
 * show up in the log.
 */
package com.meldenix.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.meldenix.gold.ui.launch.LaunchActivity;
import com.meldenix.gold.ui.main.MainActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsThroughTermsAndWelcomeToMainWithFourTabs() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        Activity main = AppDriver.launchToMain(launcher);
        assertTrue(main instanceof MainActivity);

        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals(4, navigation.getMenu().size());
        String[] tags = new String[4];
        for (int i = 0; i < 4; i++) {
            // Selects each tab by its menu item id. The fragment check after idling expects the
            // switch to have already taken effect.
            navigation.setSelectedItemId(navigation.getMenu().getItem(i).getItemId());
            AppDriver.idle(Duration.ZERO);
            Fragment shown = null;
            // If more than one fragment is visible, the last one in the manager's list wins.
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown = f;
                }
            }
            assertTrue("tab " + i + " shows a fragment", shown != null);
            tags[i] = shown.getClass().getName();
        }
        // Only the first and last tabs are tied to a class; tabs 1 and 2 just have to show some
        // fragment.
        assertEquals("com.meldenix.gold.ui.home.HomeFragment", tags[0]);
        assertEquals("com.meldenix.gold.ui.profile.ProfileFragment", tags[3]);
    }

    /** A signed-in user starts the app while the backend can't be reached: main comes up and the failed account query is logged, not left uncaught. */
    @Test
    public void signedInStartWithTheBackendOutOfReachLogsTheFailedAccountQuery() {
        AppDriver.signIn();
        // After this switch the app's calls to the stub backend fail.
        stub.backend.Backend.get().useOtherCa();
        assertTrue(AppDriver.startToMain() instanceof MainActivity);
        // The wait ends at the first AccountCardListHelper log entry that carries an IOException,
        // which shows the failure was caught and logged.
        AppDriver.until(() -> ShadowLog.getLogsForTag("AccountCardListHelper").stream().anyMatch(log -> log.throwable instanceof java.io.IOException));
    }
}
