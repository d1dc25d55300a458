/*
 * Launches to the main screen, signs a session in, then sends the screen to the background twice
 * with the clock moved forward each time. The check after each return shows how long the session
 * survives in the background.
 */
package com.meldenix.gold;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.ui.launch.LaunchActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class SessionTimeoutWatcherTest {

    @Test
    public void sessionEndsOnlyAfterMoreThanTheSetTimeInTheBackground() {
        Activity main = AppDriver.launchToMain(new Intent(Intent.ACTION_MAIN)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName()));
        DataFetcher session = CMBGoldApplication.get().getComponent().getCommonProvider();
        // Setting both token and user id makes isLoggedIn true before any time passes.
        session.setToken("token-1");
        session.setUserId("10001");
        ActivityController<? extends Activity> screen = AppDriver.controller(main);

        // Stopping the screen starts the background period; 29 minutes is under the limit, so the
        // session must survive the restart.
        screen.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(29));
        screen.restart().resume();
        AppDriver.idle(Duration.ZERO);
        assertTrue(session.isLoggedIn());

        // A further 31 minutes in the background exceeds the limit, so returning must end the
        // session. The two halves put the threshold somewhere between 29 and 31 minutes.
        screen.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        screen.restart().resume();
        AppDriver.idle(Duration.ZERO);
        assertFalse(session.isLoggedIn());
    }
}
