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
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stub.backend.Backend;

/** Drives the app's own screens as a user would, for the start and the tests. */
public final class AppDriver {

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();

    private AppDriver() {
    }

    /** The controller of an activity this driver opened, to move it through its lifecycle. */
    public static ActivityController<? extends Activity> controller(Activity activity) {
        return controllers.get(activity);
    }

    /** Builds and shows the activity an intent names, as the system would. */
    public static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            idle(Duration.ZERO);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Runs the main thread until the backend stand-in has had at least {@code count} requests that
     * start with {@code methodAndPath} (such as "GET /api/home"), or ten seconds went by; returns
     * how many it had.
     */
    public static int awaitRequests(String methodAndPath, int count) {
        long end = System.currentTimeMillis() + 10_000;
        int seen;
        do {
            idle(Duration.ofMillis(10));
            seen = 0;
            for (RecordedRequest request : Backend.get().requests()) {
                if ((request.getMethod() + " " + request.getPath()).startsWith(methodAndPath)) {
                    seen++;
                }
            }
        } while (seen < count && System.currentTimeMillis() < end);
        idle(Duration.ZERO);
        return seen;
    }

    /** The launcher's start: agrees to the privacy terms, leaves the welcome pages, returns main. */
    public static Activity launchToMain(Intent launcher) {
        controllers.clear();
        installSigned();
        ActivityController<LaunchActivity> launchController = Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        controllers.put(launchController.get(), launchController);
        Activity launch = launchController.get();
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
        Activity next = open(awaitMovedOn(launch));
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
        // As the system does, the screens left behind main stop, and those that finished go.
        for (Map.Entry<Activity, ActivityController<? extends Activity>> behind : controllers.entrySet()) {
            if (behind.getKey() != next) {
                behind.getValue().pause().stop();
                if (behind.getKey().isFinishing()) {
                    behind.getValue().destroy();
                }
            }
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

    /** Runs the main thread until {@code from} finishes (ten seconds at most); returns what it started last. */
    public static Intent awaitMovedOn(Activity from) {
        long end = System.currentTimeMillis() + 10_000;
        while (!from.isFinishing() && System.currentTimeMillis() < end) {
            idle(Duration.ofMillis(10));
        }
        return shadowOf(from).getNextStartedActivity();
    }
}
