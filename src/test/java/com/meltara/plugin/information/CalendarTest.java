/*
 * Drives the financial calendar page of the information tab through the app's own screens, against
 * the stub backend that BackendRunner serves. calendar() picks page 4 with InformationTabTest.page
 * and waits for exactly two rows, which both tests index: row 0 is an event whose reminder is
 * hidden, row 1 one whose reminder can be set. The reminder test plays the runtime permission
 * dialog by hand through Robolectric's activity shadow, then reads the device calendar stub. The
 * detail test follows a row tap into CalendarDetailActivity through the shared opened helper.
 */
package com.meltara.plugin.information;

import static com.meltara.plugin.information.InformationTabTest.opened;
import static com.meltara.plugin.information.InformationTabTest.page;
import static com.meltara.plugin.information.InformationTabTest.untilText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.meldenix.gold.AppDriver;
import com.meltara.plugin.information.ui.calendar.detail.CalendarDetailActivity;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stub.backend.BackendRunner;
import stub.device.CalendarProvider;

@RunWith(BackendRunner.class)
public class CalendarTest {

    /**
     * Returns only once the adapter holds exactly two items, so callers can read rows 0 and 1
     * without racing the load; any other count keeps the wait going.
     */
    private static RecyclerView calendar(Activity main) {
        RecyclerView list = page(main, 4).findViewById(R.id.calendar_news_recycle_view);
        AppDriver.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return list;
    }

    /** A reminder for an event still to come needs the calendar permission (refused: the settings hint), then shows in the device calendar; tapped again it goes. */
    @Test
    public void reminderIsWrittenToTheDeviceCalendar() {
        Activity main = AppDriver.startToMain();
        RecyclerView list = calendar(main);
        assertEquals(View.INVISIBLE, AppDriver.row(list, 0).findViewById(R.id.calendar_reminder).getVisibility());
        TextView reminder = AppDriver.row(list, 1).findViewById(R.id.calendar_reminder);
        // The refusal comes first and must leave the calendar empty and the settings hint showing,
        // checked after the loop; the grant comes second.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            AppDriver.tap(reminder);
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_CALENDAR));
            if (answer == PackageManager.PERMISSION_GRANTED) {
                // The grant is applied on the application shadow before the result is delivered,
                // so a permission check made inside the callback agrees with the answers passed
                // in.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            }
            // One answer per requested permission, sized to the request so both arrays match in
            // length.
            int[] answers = new int[asked.requestedPermissions.length];
            Arrays.fill(answers, answer);
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
            AppDriver.idle(Duration.ZERO);
            // Even after the grant the callback writes no event; the event only appears on the tap
            // that follows the loop.
            assertTrue(CalendarProvider.events().isEmpty());
        }
        assertTrue(ShadowDialog.getLatestDialog() != null);

        AppDriver.tap(reminder);
        AppDriver.until(() -> CalendarProvider.events().size() == 1);
        assertTrue(CalendarProvider.events().get(0).contains("中国10月社会消费品零售总额年率"));
        // The row is looked up again instead of reusing `reminder`, because the adapter may rebind
        // it; its selected state marks the reminder as set, and tapping it once more must remove
        // the event.
        AppDriver.until(() -> AppDriver.row(list, 1).findViewById(R.id.calendar_reminder).isSelected());
        AppDriver.tap(AppDriver.row(list, 1).findViewById(R.id.calendar_reminder));
        AppDriver.until(() -> CalendarProvider.events().isEmpty());
    }

    /** An event opens its detail with the chart of its history and the history links. */
    @Test
    public void eventOpensDetailWithHistory() {
        Activity main = AppDriver.startToMain();
        AppDriver.tap(AppDriver.row(calendar(main), 0));
        Activity detail = opened(CalendarDetailActivity.class);
        untilText(detail, R.id.calendar_title, "美国10月CPI年率");
        com.meltara.plugin.information.view.CalendarDetailLineChart chart = detail.findViewById(R.id.line_chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // The 6 chart entries and 5 history links are what the stub backend's fixture for this
        // event yields.
        assertEquals(6, chart.getData().getEntryCount());
        assertEquals(5, ((ViewGroup) detail.findViewById(R.id.history_link_list)).getChildCount());
    }
}
