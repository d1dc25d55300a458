/*
 * Sends push messages from the backend's host and follows them through notifications, the message
 * center, per-type lists and message details. launch starts from the launcher, signs in and waits
 * until the host holds a push id for the phone number, which every push below relies on.
 * openCenter, openList and badge walk the center. started picks one activity out of the
 * application's started intents, because a tapped notification starts its screen outside any
 * activity.
 */
package com.meldenix.gold.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meldenix.gold.CMBGoldApplication;
import com.meldenix.gold.R;
import com.meldenix.gold.push.PushManager;
import com.meldenix.gold.ui.launch.LaunchActivity;
import com.meldenix.gold.ui.message.list.MsgDetailActivity;
import com.meldenix.gold.ui.message.list.MsgListActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import stub.backend.Backend;
import stub.backend.BackendRunner;

@RunWith(BackendRunner.class)
public class MessageTest {
    /**
     * Message type of the notice rows; the same number picks the center row and the type of a
     * push.
     */
    private static final int NOTICE = 3;

    private static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        Activity main = AppDriver.launchToMain(launcher);
        AppDriver.signIn("13800000000", "Passw0rd!");
        // launch returns only once the host has recorded a push id for this number, which is what
        // lets pushes reach this device.
        AppDriver.until(() -> Backend.get().api.host.miPushId("13800000000") != null);
        return main;
    }

    /** Clicks "message" on the tab's page and opens the message center it starts. */
    private static Activity openCenter(Activity main, int tab) {
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // tab is a position in the navigation menu, so it is turned into that item's id before the
        // tab is selected.
        navigation.setSelectedItemId(navigation.getMenu().getItem(tab).getItemId());
        AppDriver.idle(Duration.ZERO);
        // Every visible fragment that has a message view gets it tapped, and the intent started
        // next is opened as the center.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView().findViewById(R.id.message) != null) {
                View message = f.getView().findViewById(R.id.message);
                // The test waits for layout so the view has a size before it is scrolled to and
                // tapped.
                AppDriver.until(message::isLaidOut);
                AppDriver.scrollTap(message);
            }
        }
        Activity center = AppDriver.open(shadowOf(main).getNextStartedActivity());
        RecyclerView list = center.findViewById(R.id.list);
        android.support.v4.widget.SwipeRefreshLayout refresh = center.findViewById(R.id.refresh_layout);
        // The center counts as ready when it lists five rows and its refresh has stopped, so
        // badges read afterwards show the server's counts.
        AppDriver.until(() -> list.getAdapter().getItemCount() == 5 && !refresh.isRefreshing());
        return center;
    }

    private static String badge(Activity center, int type) {
        TextView count = AppDriver.row(center.findViewById(R.id.list), type).findViewById(R.id.unreadCount);
        // A hidden badge reads as "", so a row with nothing unread gives "" rather than "0".
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /** Opens the center's row of a type and waits for the list it starts to show its messages. */
    private static Activity openList(Activity center, int type, Intent[] started) {
        AppDriver.tap(AppDriver.row(center.findViewById(R.id.list), type));
        // The center starts the list for a result. Its intent is kept in started[0] so the caller
        // can hand the list's result back later.
        started[0] = shadowOf(center).getNextStartedActivityForResult().intent;
        Activity list = AppDriver.open(started[0]);
        RecyclerView rows = list.findViewById(R.id.list);
        // Rows load after the list opens, so at least one row is awaited.
        AppDriver.until(() -> rows.getAdapter().getItemCount() > 0);
        return list;
    }

    private static Intent started(Application app, Class<?> type) {
        // Intents of other classes are dropped while draining. null means the wanted one has not
        // been started yet, which lets callers poll this method.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void pushedMessageShowsUnreadInTheCenterUntilAllAreMarkedRead() {
        Activity main = launch();
        Backend.get().api.host.push(null, NOTICE, "停机维护", "周六 0:00-6:00 停机维护");
        // The push arrives through queued work, so the looper is idled before the center is
        // opened.
        AppDriver.idle(Duration.ZERO);

        Activity center = openCenter(main, 0);
        assertEquals("1", badge(center, NOTICE));
        assertEquals("", badge(center, 0));

        // Mark-all-read clears the notice badge at once. Reopening the center then shows the read
        // state was kept, not only redrawn.
        AppDriver.tap(center.findViewById(R.id.tv_all_read));
        assertEquals("", badge(center, NOTICE));
        center.finish();
        assertEquals("", badge(openCenter(main, 0), NOTICE));
    }

    @Test
    public void messageOpensInTheListAndDetailAndThenReadsAsRead() {
        Activity main = launch();
        Backend.get().api.host.push(null, NOTICE, "停机维护", "周六 0:00-6:00 停机维护");
        AppDriver.idle(Duration.ZERO);
        Activity center = openCenter(main, 3);
        assertEquals("1", badge(center, NOTICE));

        Intent[] listIntent = new Intent[1];
        Activity list = openList(center, NOTICE, listIntent);
        RecyclerView rows = list.findViewById(R.id.list);
        View row = AppDriver.row(rows, 0);
        assertEquals("停机维护", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // An unread row carries a background and a read row has none; the check after the detail
        // opens relies on this.
        assertNotNull("an unread row is marked", row.getBackground());

        AppDriver.tap(row);
        Activity detail = AppDriver.open(shadowOf(list).getNextStartedActivity());
        assertTrue(detail instanceof MsgDetailActivity);
        assertEquals("停机维护", ((TextView) detail.findViewById(R.id.msg_title)).getText().toString());
        assertEquals("周六 0:00-6:00 停机维护", ((TextView) detail.findViewById(R.id.msg_content)).getText().toString());
        // Opening the detail marks the message read, and idling lets the list rebind its first row
        // without a background.
        AppDriver.idle(Duration.ZERO);
        assertNull("a read row is plain", AppDriver.row(rows, 0).getBackground());

        // Back sets the list's result. receiveResult hands that result to the center by hand, and
        // the center then refreshes its badge.
        list.onBackPressed();
        shadowOf(center).receiveResult(listIntent[0], shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        AppDriver.idle(Duration.ZERO);
        assertEquals("", badge(center, NOTICE));
    }

    @Test
    public void pushIdIsUploadedAtLoginAndATappedNotificationOpensItsList() throws Exception {
        Activity main = launch();
        // The session's user id addresses this push to the signed-in user; the returned message's
        // id is kept for the check at the end.
        String uid = CMBGoldApplication.from(main).getComponent().getCommonProvider().getUserId();

        Object id = Backend.get().api.host.push(uid, 0, "黄金买入成交", "买入 10 克").get("id");
        AppDriver.idle(Duration.ZERO);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The first notification posted must be this trade message, since it is the only push in
        // this test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("黄金买入成交", notification.extras.getString(Notification.EXTRA_TITLE));

        // Sending the content intent starts MsgListActivity through the application, so started is
        // polled until that intent shows up.
        notification.contentIntent.send();
        Intent[] opened = new Intent[1];
        AppDriver.until(() -> (opened[0] = started(app, MsgListActivity.class)) != null);
        Activity list = AppDriver.open(opened[0]);
        assertTrue(list instanceof MsgListActivity);
        RecyclerView rows = list.findViewById(R.id.list);
        AppDriver.until(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("黄金买入成交", ((TextView) AppDriver.row(rows, 0).findViewById(R.id.title)).getText().toString());

        AppDriver.tap(AppDriver.row(rows, 0));
        Intent trade = shadowOf(list).getNextStartedActivity();
        // A trade message opens the trading home activity with a messageDetail request that
        // carries the message id as a quoted JSON string.
        assertEquals("com.talvivex.android.cmb.HomeActivity", trade.getComponent().getClassName());
        assertTrue(trade.getStringExtra("data").contains("messageDetail"));
        assertTrue(trade.getStringExtra("data").contains("\"" + id + "\""));
    }

    @Test
    public void calendarMessageOpensTheCalendarDetailOfItsEvent() {
        Activity main = launch();
        // Type 1 messages are the calendar row's; their id is kept to check the id the detail
        // receives.
        Object id = Backend.get().api.host.push(null, 1, "非农数据公布", "美国 11 月非农").get("id");
        AppDriver.idle(Duration.ZERO);
        Activity list = openList(openCenter(main, 0), 1, new Intent[1]);
        AppDriver.tap(AppDriver.row(list.findViewById(R.id.list), 0));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("com.meltara.plugin.information.ui.calendar.detail.CalendarDetailActivity", detail.getComponent().getClassName());
        // The calendar detail receives the message id with cal put in front of it.
        assertEquals("cal" + id, detail.getStringExtra("id"));
    }

    @Test
    public void newsReachesTheAppOnlyWhileNewsPushIsOnWhileNoticesAlwaysDo() {
        Activity main = launch();
        PushManager push = CMBGoldApplication.from(main).getComponent().getPushManager();
        NotificationManager manager = (NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // With news push off, the news push (type 4) makes no notification while the notice still
        // makes one, so one notification in total.
        push.setNewsPush(false, false);
        Backend.get().api.host.push(null, 4, "金价快讯", "金价突破 460");
        Backend.get().api.host.push(null, NOTICE, "停机维护", "周六停机");
        AppDriver.idle(Duration.ZERO);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        push.setNewsPush(true, false);
        Backend.get().api.host.push(null, 4, "金价快讯", "金价突破 465");
        AppDriver.idle(Duration.ZERO);
        // With news push on again, the next news push adds a second notification.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }
}
