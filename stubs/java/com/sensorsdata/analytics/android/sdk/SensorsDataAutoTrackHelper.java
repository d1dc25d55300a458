/*
 * Stand-in for the Sensors analytics SDK (not served by a package registry): the auto-track hooks
 * that its build plug-in inserts. Each hook hands the event to SensorsDataAPI, which keeps it in
 * memory while auto-tracking is on.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        SensorsDataAPI.sharedInstance().autoTrack(SensorsDataAPI.AutoTrackEventType.APP_CLICK, view);
    }

    /**
     * `which` is ignored here, so the event does not say which button was pressed; the SDK's hook
     * records the clicked button.
     */
    public static void trackDialog(DialogInterface dialog, int which) {
        SensorsDataAPI.sharedInstance().autoTrack(SensorsDataAPI.AutoTrackEventType.APP_CLICK, dialog);
    }

    public static void trackMenuItem(Object host, MenuItem item) {
        SensorsDataAPI.sharedInstance().autoTrack(SensorsDataAPI.AutoTrackEventType.APP_CLICK, item);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        SensorsDataAPI.sharedInstance().autoTrack(SensorsDataAPI.AutoTrackEventType.APP_CLICK, group);
    }

    public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {
    }

    public static void trackFragmentResume(Object fragment) {
        SensorsDataAPI.sharedInstance().autoTrack(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN, fragment);
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            trackFragmentResume(fragment);
        }
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        if (!hidden) {
            trackFragmentResume(fragment);
        }
    }
}
