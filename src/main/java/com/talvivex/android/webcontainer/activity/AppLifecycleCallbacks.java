/*
 * Tracks every activity of the app between its create and destroy callbacks, in creation order.
 * With that list it can finish all of them at once, or relaunch the newest one with a "restart"
 * extra.
 */
package com.talvivex.android.webcontainer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvivex.android.libtc.slide.base.ActivityLifecycleListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the app's living activities, so that window.plus.runtime can quit or restart the app.
 */
public class AppLifecycleCallbacks extends ActivityLifecycleListener {

    /**
     * Kept in creation order, so the last element is the most recently created activity that has
     * not yet been destroyed.
     */
    private final List<Activity> activities = new LinkedList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // Loops over a copy, so onActivityDestroyed can remove entries while the loop runs without
        // disturbing it.
        for (Activity activity : new LinkedList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Brings the newest activity back to the top with the "restart" extra; WebFragmentActivity
     * recreates itself on it.
     */
    public void restart() {
        if (activities.isEmpty()) {
            return;
        }
        // The newest living activity is relaunched as its own class, so the restart reaches
        // whatever activity is currently on top.
        Activity top = activities.get(activities.size() - 1);
        Intent intent = new Intent(top, top.getClass());
        intent.putExtra("restart", true);
        // SINGLE_TOP with CLEAR_TOP removes any activities above the target and hands the intent
        // to the existing instance instead of creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        top.startActivity(intent);
    }
}
