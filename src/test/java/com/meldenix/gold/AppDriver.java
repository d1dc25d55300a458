/*
 * Robolectric test helper that steers the app through its screens. It keeps each activity it built
 * with that activity's controller and advances the paused main looper so posted work runs. Most
 * steps end with idle so queued messages settle before the next check. The waits loop on short
 * idles against a thirty-second wall-clock limit. The static controllers map is shared state: open
 * and launchToMain fill it, launchToMain clears it first, and controller reads it. The H5 helpers
 * find a screen's WebView, call its JavaScript bridge on a separate thread and read back scripts
 * through the PageScripts shadow.
 */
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

    /**
     * LinkedHashMap keeps activities in the order they were opened, and launchToMain stops the
     * screens behind main in that order. Entries leave only through launchToMain's clear.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();

    private AppDriver() {
    }

    /** The controller of an activity this driver opened, to move it through its lifecycle. */
    public static ActivityController<? extends Activity> controller(Activity activity) {
        // Null for an activity that was not opened through open or launchToMain, or that was
        // opened before the last launchToMain.
        return controllers.get(activity);
    }

    /** Builds and shows the activity an intent names, as the system would. */
    public static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Robolectric's setup runs create, start, postCreate, resume and visible, so the
            // returned activity is already showing.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            // Runs what onCreate and onResume posted before the caller inspects the screen.
            idle(Duration.ZERO);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle(Duration time) {
        // Runs every message due within time and moves the looper clock forward by that much;
        // Duration.ZERO runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Runs the main thread until the backend stand-in has had at least {@code count} requests that
     * start with {@code methodAndPath} (such as "GET /api/home"), or thirty seconds went by; returns
     * how many it had.
     */
    public static int awaitRequests(String methodAndPath, int count) {
        // The deadline is on the wall clock, not the looper clock that idle moves.
        long end = System.currentTimeMillis() + 30_000;
        int seen;
        do {
            idle(Duration.ofMillis(10));
            // Recounted from zero on each pass, because earlier requests stay recorded. With
            // startsWith, "GET /api/home" also matches "GET /api/home?page=1".
            seen = 0;
            for (RecordedRequest request : Backend.get().requests()) {
                if ((request.getMethod() + " " + request.getPath()).startsWith(methodAndPath)) {
                    seen++;
                }
            }
        } while (seen < count && System.currentTimeMillis() < end);
        // One more idle so that work posted in reply to the last request runs before the caller
        // checks.
        idle(Duration.ZERO);
        return seen;
    }

    /** The launcher's start: agrees to the privacy terms, leaves the welcome pages, returns main. */
    public static Activity launchToMain(Intent launcher) {
        // Drops the controllers of any earlier run, so the map holds only the screens of this
        // start.
        controllers.clear();
        // Done before LaunchActivity is built, so anything it reads on create already finds the
        // signature.
        installSigned();
        ActivityController<LaunchActivity> launchController = Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        controllers.put(launchController.get(), launchController);
        Activity launch = launchController.get();
        idle(Duration.ZERO);
        ShadowActivity shadow = shadowOf(launch);
        // Non-null when the launch started a screen for a result, here the terms screen; null
        // skips the terms steps.
        ShadowActivity.IntentForResult protocol = shadow.getNextStartedActivityForResult();
        if (protocol != null) {
            Activity terms = open(protocol.intent);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Clicks the positive button of the newest dialog, which this flow takes to be the
            // terms screen's agreement.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(Duration.ZERO);
            // Passes the terms screen's result back to the launch activity by hand, because
            // separately built activities do not get each other's results.
            shadow.receiveResult(protocol.intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        }
        // Waits for the launch to finish, then opens whatever it started last: either the welcome
        // pages or main.
        Activity next = open(awaitMovedOn(launch));
        if (next.getClass().getSimpleName().equals("WelcomeActivity")) {
            ViewPager pager = next.findViewById(R.id.welcome_pager);
            // Jumps straight to the last page without animation; the idle after it lets the pager
            // lay that page out.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            idle(Duration.ZERO);
            // Every attached child page is checked, because the pager keeps neighbouring pages
            // attached too. Only an enter button that is visible is clicked.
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
            // Every screen except main is paused and stopped, and those marked finishing are
            // destroyed, so they end their lifecycle as on a device; main stays resumed.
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
        // Writes into the package info that the shadow package manager hands the app, replacing
        // its signatures with this single one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a2".getBytes(StandardCharsets.US_ASCII))};
    }

    /** Saves the activity's window as its window lays it out (480x800, see robolectric.properties). */
    public static void screenshot(Activity activity, File png) throws IOException {
        idle(Duration.ZERO);
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A window not yet laid out has a zero
        // width or height, which makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates any missing folders of the output path.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Whether a user sees the view: shown, with a size, and at least in part inside its window. */
    public static boolean onScreen(View view) {
        // Settles pending layout first, so the checks below see the current positions.
        laidOut(view);
        // isShown needs the view and all its ancestors to be VISIBLE. getGlobalVisibleRect is
        // false when no part of the view lies inside its window, as with a row scrolled out of its
        // list.
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /**
     * Draws the view's window once, as a device does on each frame at the frame's time (Robolectric
     * draws none): a pager slides, a scroll moves on and a row's flash runs only as its window draws.
     * Returns true, for use in the conditions of until(..).
     */
    public static boolean frame(View view) {
        View window = view.getRootView();
        // Sets the attach info's drawing time to the current uptime by reflection, so animations
        // that read it move on before this draw.
        org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(window, "mAttachInfo"),
                "mDrawingTime", android.os.SystemClock.uptimeMillis());
        // Draws the whole window into a throwaway bitmap of the window's size; only the effects of
        // drawing matter.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** Runs the main looper until the view's window has laid out what changed (a frame comes 15 ms on). */
    public static void laidOut(View view) {
        idle(Duration.ZERO);
        // Moves one 15 ms frame at a time while the root still asks for layout. It stops after 100
        // frames, which is 1.5 s of looper time, so a view that keeps asking cannot loop forever.
        for (int frames = 0; view.getRootView().isLayoutRequested() && frames < 100; frames++) {
            idle(Duration.ofMillis(15));
        }
    }

    /** Taps the view as a user would, who can only tap what is on screen. */
    public static void tap(View view) {
        // Fails the test rather than clicking a view that a user could not reach.
        if (!onScreen(view)) {
            throw new AssertionError(view + " is not on screen");
        }
        // performClick runs the click handling without any touch dispatch.
        view.performClick();
        idle(Duration.ZERO);
    }

    /** Scrolls the view into its window as a user would, then taps it. */
    public static void scrollTap(View view) {
        // Asks the view's parents, such as a ScrollView, to bring the view's full bounds into
        // sight; true makes the scroll immediate, with no animation.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        tap(view);
    }

    /** Lets the main looper run (and background work finish) until the condition holds, at most 30 s. */
    public static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        // The condition is tested before any wait, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            // Each round moves the looper clock by 100 ms and also sleeps 20 ms of real time so
            // background threads can progress. The limit is thirty wall-clock seconds, however far
            // the looper clock has moved.
            idle(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Signs in through the sign-in plug-in's LoginManager, as its log-in page does with what was typed. */
    public static void signIn(String account, String password) {
        // Bypasses the log-in page's views and hands the request straight to the plug-in's
        // LoginManager.
        com.meltara.plugin.signin.model.SignInRequest request = new com.meltara.plugin.signin.model.SignInRequest();
        request.setAccount(account);
        request.setPassword(password);
        com.meltara.plugin.signin.SignInApplication.getInstance().getAppComponent().getLoginManager()
                .login(request).blockingFirst();
        idle(Duration.ZERO);
    }

    /** The row view a RecyclerView shows at position, scrolled to as a user would, as its window lays the list out. */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        // Scrolling makes the list bind the row; laidOut then lets it lay out before the holder is
        // looked up.
        list.scrollToPosition(position);
        laidOut(list);
        android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the row is still not bound after scrolling. Both that and a row off
        // screen fail the test.
        if (holder == null || !onScreen(holder.itemView)) {
            throw new AssertionError("row " + position + " of " + list + " is not on screen");
        }
        return holder.itemView;
    }

    /** Taps a secure-keyboard field (cmb.pb), deletes what it holds, types the text and taps "done". */
    public static void typeSecure(View field, String text) {
        field.requestFocus();
        idle(Duration.ZERO);
        Activity activity = (Activity) field.getContext();
        // The keyboard's view id is looked up by resource name in the activity's package at run
        // time.
        int keysId = activity.getResources().getIdentifier("cmbkeyboard_view", "id", activity.getPackageName());
        View screen = field; // the field's own screen: another one below may have a keyboard too
        // Climbs from the field towards the root until a parent contains the keyboard, so the
        // keyboard nearest the field is the one used.
        while (screen.findViewById(keysId) == null) {
            screen = (View) screen.getParent();
        }
        android.inputmethodservice.KeyboardView keys = screen.findViewById(keysId);
        try {
            // getOnKeyboardActionListener is protected in KeyboardView, so it is reached by
            // reflection.
            java.lang.reflect.Method listener = android.inputmethodservice.KeyboardView.class
                    .getDeclaredMethod("getOnKeyboardActionListener");
            listener.setAccessible(true);
            android.inputmethodservice.KeyboardView.OnKeyboardActionListener press =
                    (android.inputmethodservice.KeyboardView.OnKeyboardActionListener) listener.invoke(keys);
            // The field's length is read once at the start, giving one delete per character: a
            // field holding four characters gets four deletes and ends up empty.
            for (int i = ((android.widget.TextView) field).length(); i > 0; i--) {
                press.onKey(android.inputmethodservice.Keyboard.KEYCODE_DELETE, null);
            }
            for (char c : text.toCharArray()) {
                // Each character is sent as its own key code. The idle after each key lets the
                // field update before the next one.
                press.onKey(c, new int[]{c});
                idle(Duration.ZERO);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The done button is looked up by resource name inside the same screen as the keyboard.
        screen.findViewById(activity.getResources().getIdentifier("cmbkb_tvComplete", "id", activity.getPackageName()))
                .performClick();
        idle(Duration.ZERO);
    }

    /** What the system does when an activity started for a result finishes: the caller gets the
     *  result and comes back to the front (pause, stop, result, restart, resume). */
    public static void returnTo(Activity caller, Intent started, Activity finished) {
        // A bare Instrumentation, used only for its callActivityOn methods, which call the
        // activity's lifecycle methods directly.
        android.app.Instrumentation system = new android.app.Instrumentation();
        system.callActivityOnPause(caller);
        system.callActivityOnStop(caller);
        // The started intent tells Robolectric which request this result answers.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        system.callActivityOnRestart(caller);
        system.callActivityOnStart(caller);
        system.callActivityOnResume(caller);
        idle(Duration.ZERO);
    }

    /** Draws with a finger through the cells (0..8, row by row) of a 3x3 pattern lock view. */
    public static void drawPattern(View lock, int... cells) {
        // Uses the largest centred square of the view: a 300x400 view gives side 300, left 0 and
        // top 50.
        float side = Math.min(lock.getWidth(), lock.getHeight());
        float left = (lock.getWidth() - side) / 2f;
        float top = (lock.getHeight() - side) / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Centre of the cell. For cell 4 in that square, x = 0 + 100·1 + 50 = 150 and y = 50 +
            // 100·1 + 50 = 200.
            float x = left + side / 3f * (cells[i] % 3) + side / 6f;
            float y = top + side / 3f * (cells[i] / 3) + side / 6f;
            // The first cell puts the finger down and each later cell moves it there, 50 ms apart.
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 50, action, x, y, 0));
            // The gesture ends with ACTION_UP at the last point, 10 ms after the last move. For
            // cells 0, 4, 8 the event times are 0, 50, 100 and 110 ms.
            if (i == cells.length - 1) {
                lock.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 50 + 10,
                        android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle(Duration.ZERO);
    }

    /**
     * Waits until the activity has started the screen of the given class for a result; returns it.
     * Screens started for a result meanwhile by others (the app's main screen, say) are passed over.
     */
    public static ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> type) {
        // A one-element array, so that the lambda passed to until can store what it finds.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        until(() -> {
            // Takes started-for-result entries off the queue one by one until one matches. Entries
            // for other screens are dropped and will not be seen by a later call.
            for (ShadowActivity.IntentForResult next; found[0] == null
                    && (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                // An intent without a component is skipped.
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The app's start from the launcher to the main screen, with the first loads settled. */
    public static Activity startToMain() {
        // The same action and category a launcher tap sends, so LaunchActivity sees them in
        // getIntent().
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        Activity main = launchToMain(launcher);
        // the home's first load has come (from the cache or the server) when its progress bar goes
        View home = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tag_home").getView();
        until(() -> home.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return main;
    }

    /** A signed-in session of the seeded user, stored where the host keeps it (see DataProviderTest). */
    public static void signIn() {
        session("13800000000");
    }

    /** As signIn(), for the given user, who is then the last one the sign-in screen was typed for. */
    public static void signIn(String mobile) {
        session(mobile);
        com.meltara.plugin.signin.SignInApplication.getInstance().getAppComponent().getSignInPreferences()
                .setLastInputAccount(mobile);
    }

    private static void session(String mobile) {
        stub.backend.Accounts accounts = stub.backend.Backend.get().api.accounts;
        // Creates the session directly in the backend's account store, with no HTTP request.
        stub.backend.Accounts.Session session = accounts.signIn(accounts.find(mobile), null);
        com.meldenix.gold.common.datafetch.DataFetcher store =
                CMBGoldApplication.from(RuntimeEnvironment.getApplication()).getComponent().getCommonProvider();
        // Stores the new session's token and user id in the host's DataFetcher.
        store.setToken(session.token);
        store.setUserId(session.user.uid);
    }

    /** Runs the main thread until {@code from} finishes (thirty seconds at most); returns what it started last. */
    public static Intent awaitMovedOn(Activity from) {
        long end = System.currentTimeMillis() + 30_000;
        // Waits on isFinishing only. After a timeout it still returns the last started intent,
        // which may be null.
        while (!from.isFinishing() && System.currentTimeMillis() < end) {
            idle(Duration.ofMillis(10));
        }
        // getNextStartedActivity also takes the intent off the shadow's queue.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Lets time pass on both the looper's clock and the wall clock (System.currentTimeMillis). */
    public static void waitReally(Duration time) {
        try {
            // The real sleep moves System.currentTimeMillis; idle then moves the looper clock by
            // the same amount, so timers on either clock see the time pass.
            Thread.sleep(time.toMillis());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        idle(time);
    }

    /** The H5 home as the host's trading jump opens it (the "hold position" shortcut, signed in with an account), its page set up. */
    public static Activity openH5Home() {
        Activity main = startToMain();
        signIn();
        com.meldenix.gold.common.datafetch.DataFetcher store = CMBGoldApplication.get().getComponent().getCommonProvider();
        // Both account flags are set before the shortcut is clicked, so its click handling sees
        // them.
        store.setYWTAccount(true);
        store.setIsOpenAccount(true);
        // Clears earlier starts, so the next started activity is the one caused by the shortcut.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.home_shortcut_hold_position).performClick();
        // peek waits for the start without taking it off the queue; the get on the next line takes
        // it.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity home = open(shadowOf(main).getNextStartedActivity());
        // The page counts as set up once a web view exists and the app has run a script calling
        // reLocal.to( in it.
        until(() -> page(home) != null && scripts(page(home)).stream().anyMatch(s -> s.contains("reLocal.to(")));
        return home;
    }

    /** The web view of the page an H5 screen shows (the first one in its view tree). */
    public static android.webkit.WebView page(Activity activity) {
        // Breadth-first walk from the decor view, so the WebView nearest the root wins; null when
        // the screen has none.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof android.webkit.WebView) {
                return (android.webkit.WebView) view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    /**
     * What the page's window.plus does: {@code object.execute(method, json)} on the bridge object the
     * page sees under that name; returns what execute returned. {@link #pageCallback} then reads what
     * the object handed back to the page.
     */
    public static String pageCall(android.webkit.WebView page, String object, String method, String json) {
        // Earlier scripts are cleared first, so pageCallback finds only those caused by this call.
        scripts(page).clear();
        String answer = execute(bridge(page, object), method, json);
        // Runs what the bridge posted to the main thread, such as a callback script.
        idle(Duration.ZERO);
        return answer;
    }

    /** The bridge object the page sees under that name. */
    public static com.talvivex.android.webcontainer.webview.js.JsInterface bridge(android.webkit.WebView page, String object) {
        // The shadow knows only the objects added with addJavascriptInterface; an unknown name
        // gives null.
        return (com.talvivex.android.webcontainer.webview.js.JsInterface) shadowOf(page).getJavascriptInterface(object);
    }

    /** A call of the page to a bridge object: {@code bridge.execute(method, json)}; returns what it returned. */
    public static String execute(com.talvivex.android.webcontainer.webview.js.JsInterface bridge, String method, String json) {
        // as on a device, the page's calls arrive on a thread of their own (some wait for the main thread)
        java.util.concurrent.FutureTask<String> call = new java.util.concurrent.FutureTask<>(() -> bridge.execute(method, json));
        new Thread(call, "JavaBridge").start();
        // Polls through until so the main looper keeps running while the call is out; a bridge
        // call that waits for the main thread could not finish otherwise.
        until(call::isDone);
        try {
            // The task is already done, so get does not block. An exception from execute arrives
            // wrapped and is rethrown as IllegalStateException.
            return call.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the script the app runs in the page that calls {@code function} (a callback); returns it. */
    public static String pageCallback(android.webkit.WebView page, String function) {
        String[] found = new String[1];
        until(() -> {
            // Every script is scanned on each pass, so with several matches the last one in the
            // list is returned.
            for (String script : scripts(page)) {
                if (script.startsWith(function + "(")) {
                    found[0] = script;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The scripts the app ran in a web view (tests that read them run with @Config(shadows = PageScripts.class)). */
    public static java.util.List<String> scripts(android.webkit.WebView page) {
        // Works only when the test installed PageScripts as the WebView shadow; otherwise the cast
        // fails.
        return ((PageScripts) org.robolectric.shadow.api.Shadow.extract(page)).scripts;
    }

    /** Robolectric's web view, keeping every script it was given rather than only the last. */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class PageScripts extends org.robolectric.shadows.ShadowWebView {
        /**
         * A CopyOnWriteArrayList, so the test can read and clear the list while scripts are being
         * added, even from another thread.
         */
        final java.util.List<String> scripts = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.robolectric.annotation.Implementation
        @Override
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            scripts.add(script);
            // Also passes the script to ShadowWebView's own handling, so its record of the last
            // script stays as before.
            super.evaluateJavascript(script, callback);
        }
    }
}
