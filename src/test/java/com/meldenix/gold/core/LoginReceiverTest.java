/*
 * Launches to the main screen, then sends the sign-in login and logout broadcasts and checks that
 * each one triggers another home request to the stub backend.
 */
package com.meldenix.gold.core;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.ui.launch.LaunchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class LoginReceiverTest {

    @Test
    public void loginAndLogoutBroadcastsReloadTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.launchToMain(new Intent(Intent.ACTION_MAIN).setClassName(app, LaunchActivity.class.getName()));
        // The returned count is the number of GET /api/home requests so far. If the launch made 1,
        // login must bring it to 2 and logout above 2.
        int loads = AppDriver.awaitRequests("GET /api/home", 1);

        app.sendBroadcast(new Intent("com.meltara.plugin.signin.action.login"));
        loads = AppDriver.awaitRequests("GET /api/home", loads + 1);
        app.sendBroadcast(new Intent("com.meltara.plugin.signin.action.logout"));
        assertTrue(AppDriver.awaitRequests("GET /api/home", loads + 1) > loads);
    }
}
