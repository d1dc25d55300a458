/*
 * Runs the app under BackendRunner and checks two start-up behaviours. A never-attached
 * WebViewFragment must already see a web view manager. The main activity, brought back after a
 * real stop, must send exactly one local broadcast of the from-background action.
 */
package com.talvivex.android.cmb;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import com.meldenix.gold.AppDriver;
import com.talvivex.android.applib.R;
import com.talvivex.android.webcontainer.activity.WebViewFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class AppTest {

    @Test
    public void webContainerIsBootstrappedAndItsManagerPreloadedAtStart() {
        // A freshly built fragment is used, so the manager it returns cannot come from its own
        // lifecycle.
        AppDriver.until(() -> new WebViewFragment().getWebViewManager() != null);
    }

    /** The app, back from the background after the set interval, says so by a local broadcast. */
    @Test
    public void returnFromTheBackgroundIsBroadcast() {
        Activity main = AppDriver.startToMain();
        List<Intent> heard = new ArrayList<>();
        // The receiver is registered before the activity leaves the foreground, so it cannot miss
        // the broadcast; it only records what it hears.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(main.getString(R.string.action_from_background)));
        AppDriver.controller(main).pause().stop();
        // The broadcast depends on the time spent away, so real time passes here rather than only
        // idled tasks.
        AppDriver.waitReally(Duration.ofMillis(1200));
        AppDriver.controller(main).restart().resume();
        // Queued work runs before counting; exactly one intent means one broadcast per return, not
        // one per lifecycle step.
        AppDriver.idle(Duration.ZERO);
        assertEquals(1, heard.size());
    }
}
