/*
 * Shared steps for the profile tests. openProfileTab starts the app from its launcher intent,
 * waits for the server config to be stored, optionally signs in the seeded MOBILE user, and
 * selects the profile tab. next and started follow the activity transitions the app makes. until
 * drives the main looper while answers arrive from other threads. requested and settle check and
 * wait on the stub backend's traffic.
 */
package com.meldenix.gold.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.R;
import com.meldenix.gold.ui.launch.LaunchActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import stub.backend.Backend;

/** The profile tests' way in: the app's start, a session as the host stores it, the profile tab. */
final class ProfileDriver {

    /**
     * Mobile of the seeded user; tests use it to look up the uid, the tokens and the notify
     * settings on the backend.
     */
    static final String MOBILE = "13800000000";

    private ProfileDriver() {
    }

    /** Starts the app to the main screen, signed in as the seeded user when signedIn. */
    static Activity openProfileTab(boolean signedIn) {
        // An explicit launcher intent to LaunchActivity, the same one the home screen would send.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        Activity main = AppDriver.launchToMain(launcher);
        // the server's system config is stored (the sign-in plug-in's share link is its last step)
        until(() -> !com.meltara.plugin.signin.SignInApplication.getInstance().getAppComponent().getSignInPreferences().getGodWealthShareApi().isEmpty());
        if (signedIn) {
            // Sign-in happens after the config wait and before the tab is selected, so the profile
            // first draws as signed in.
            AppDriver.signIn(MOBILE);
        }
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Menu item index 3 is taken to be the profile tab; reordering the navigation menu breaks
        // every profile test.
        navigation.setSelectedItemId(navigation.getMenu().getItem(3).getItemId());
        // A zero-duration idle runs the tasks the tab switch has already posted.
        AppDriver.idle(Duration.ZERO);
        // Signed out, the wait ends at once; signed in, it ends when the signed-out panel is
        // hidden.
        until(() -> !signedIn || main.findViewById(R.id.profile_not_login_layout).getVisibility() == android.view.View.GONE);
        return main;
    }

    /** The activity of the given type that the given one started, built and shown; the given one pauses first. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The caller is paused before the next activity is built, as in a real transition; the
        // draft check in FeedbackTest depends on this pause.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(from);
        return type.cast(AppDriver.open(started(from, type.getName())));
    }

    /** Waits for the intent the app starts for the named activity class (skipping others); returns it. */
    static Intent started(Activity from, String className) {
        // A one-element array lets the lambda keep what it finds, since the captured local must be
        // effectively final.
        Intent[] found = new Intent[1];
        until(() -> {
            // Each poll drains the queue of started intents; intents that don't match are consumed
            // and lost, so a later call for one of them won't find it.
            for (Intent i; found[0] == null && (i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                // Intents without a component, such as implicit ones, are skipped.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(className)) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lets the main looper run until the condition holds (network answers come from other threads). */
    static void until(BooleanSupplier condition) {
        AppDriver.until(condition);
        // Once the condition holds, a zero idle also runs the tasks that the final step posted.
        AppDriver.idle(Duration.ZERO);
    }

    /** Whether the app has sent METHOD path (without the api/ base or query). */
    static boolean requested(String method, String path) {
        // The query string is stripped before comparing, so a path of "sysConfig" matches
        // "/api/sysConfig?x=1".
        return Backend.get().requests().stream().anyMatch(r -> method.equals(r.getMethod())
                && r.getPath().replaceFirst("\\?.*", "").equals("/api/" + path));
    }

    /** Lets answers on their way arrive and be shown. */
    static void settle() {
        // A 500 ms wait on the wall clock, not the Robolectric clock; until keeps running the
        // looper until it has passed.
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
    }
}
