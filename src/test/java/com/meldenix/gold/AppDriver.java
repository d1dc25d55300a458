package com.meldenix.gold;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.meldenix.gold.ui.launch.LaunchActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's own screens as a user would, for the start and the tests. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Builds and shows the activity an intent names, as the system would. */
    public static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(Duration.ZERO);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The launcher's start: agrees to the privacy terms, leaves the welcome pages, returns main. */
    public static Activity launchToMain(Intent launcher) {
        installSigned();
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        idle(Duration.ZERO);
        ShadowActivity shadow = shadowOf(launch);
        ShadowActivity.IntentForResult protocol = shadow.getNextStartedActivityForResult();
        if (protocol != null) {
            Activity terms = open(protocol.intent);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(Duration.ZERO);
            shadow.receiveResult(protocol.intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        }
        idle(Duration.ofMillis(1100));
        Activity next = open(shadow.getNextStartedActivity());
        if (next.getClass().getSimpleName().equals("WelcomeActivity")) {
            ViewPager pager = next.findViewById(R.id.welcome_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            idle(Duration.ZERO);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View enter = pager.getChildAt(i).findViewById(R.id.welcome_enter);
                if (enter.getVisibility() == View.VISIBLE) {
                    enter.performClick();
                }
            }
            next = open(shadowOf(next).getNextStartedActivity());
        }
        return next;
    }

    /** As a device has it: the installed app carries its signing certificate. */
    public static void installSigned() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a2".getBytes(StandardCharsets.US_ASCII))};
    }

    public static void screenshot(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The app's start from the launcher to the main screen, with the first loads settled. */
    public static Activity startToMain() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        Activity main = launchToMain(launcher);
        idle(Duration.ofSeconds(1));
        return main;
    }

    /** A signed-in session of the seeded user, stored where the host keeps it (see DataProviderTest). */
    public static void signIn() {
        stub.backend.Accounts accounts = stub.backend.Backend.get().api.accounts;
        stub.backend.Accounts.Session session = accounts.signIn(accounts.find("13800000000"), "device-1");
        com.meldenix.gold.common.datafetch.DataFetcher store =
                CMBGoldApplication.from(RuntimeEnvironment.getApplication()).getComponent().getCommonProvider();
        store.setToken(session.token);
        store.setUserId(session.user.uid);
    }

    /** Runs the main looper until the condition holds (work on background threads takes real time). */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            idle(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }
}
