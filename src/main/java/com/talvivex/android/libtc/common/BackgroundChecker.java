/*
 * Detects when the app comes back after some time away and announces it with a local broadcast. It
 * tracks the last started and the last paused activity. When the most recently started activity is
 * paused, the current time is stored under a configured key. When a start arrives for the activity
 * that was last paused, and the check is enabled by a resource flag, the time since that stamp is
 * compared with a configured interval.
 */
package com.talvivex.android.libtc.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.slide.base.ActivityLifecycleListener;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;

public class BackgroundChecker extends ActivityLifecycleListener {
    /**
     * Soft reference, so this listener does not by itself keep the last resumed activity in
     * memory.
     */
    private SoftReference<Activity> resumedActivity;
    private Activity pausedActivity;
    private Activity startedActivity;
    private List<Activity> activities = new LinkedList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        super.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        // The time is stamped only when the activity being paused is the one started most
        // recently.
        if (activity == startedActivity) {
            final String key = WebApp.sharedInstance().resFunc()
                    .resString(R.string.key_background_check);
            final long timestamp = System.currentTimeMillis();
            WebApp.sharedInstance().localStore().put(key, timestamp);
        }
        pausedActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        resumedActivity = new SoftReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        final ResFunc resFunc = WebApp.sharedInstance().resFunc();
        // A start of the very activity that was last paused counts as a return; the start of any
        // other activity, such as a newly opened screen, skips the check.
        if (activity == pausedActivity && resFunc.resBoolean(R.bool.enable_background_check)) {
            final String key = resFunc.resString(R.string.key_background_check);
            // With no stored stamp the default 0 makes the elapsed value the whole current epoch
            // time in milliseconds. The default must be a long to match the long written in
            // onActivityPaused.
            final long timestamp = WebApp.sharedInstance().localStore().get(key, (long) 0);
            // Example: stamp 1000, now 61000 and an interval resource of 60000 give 60000 >=
            // 60000, so the broadcast is sent; the interval is compared directly with
            // milliseconds.
            if (System.currentTimeMillis() - timestamp
                    >= resFunc.resInteger(R.integer.int_background_check_interval)) {
                final String action = resFunc.resString(R.string.action_from_background);
                Intent intent = new Intent(action);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        }
        // Set after the check, so the comparison above sees the previous pause, and the next pause
        // can tell whether it belongs to this activity.
        startedActivity = activity;
    }
}
