package com.meldenix.gold.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.ui.launch.LaunchActivity;
import java.time.Duration;
import org.robolectric.RuntimeEnvironment;
import stub.backend.Accounts;
import stub.backend.Backend;

/** The profile tests' way in: the app's start, a session as the host stores it, the profile tab. */
final class ProfileDriver {

    static final String MOBILE = "13800000000";

    private ProfileDriver() {
    }

    /** Starts the app to the main screen, signed in as the seeded user when signedIn. */
    static Activity openProfileTab(boolean signedIn) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        Activity main = AppDriver.launchToMain(launcher);
        if (signedIn) {
            signIn();
        }
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(navigation.getMenu().getItem(3).getItemId());
        AppDriver.idle(Duration.ofMillis(500));
        return main;
    }

    /** A server session for the seeded user, kept where the host keeps it (DataFetcher). */
    static void signIn() {
        Accounts accounts = Backend.get().api.accounts;
        Accounts.Session session = accounts.signIn(accounts.find(MOBILE), null);
        DataFetcher host = CMBGoldApplication.from(RuntimeEnvironment.getApplication()).getComponent().getCommonProvider();
        host.setToken(session.token);
        host.setUserId(session.user.uid);
    }
}
