/*
 * Click listener that records the tap with SensorsDataAutoTrackHelper, then hands the clicked view
 * to CalendarDetailActivity.toggleMoreInformation.
 */
package com.meltara.plugin.information.ui.calendar.detail;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Expands or folds the explanation and reason of the calendar item.
 */
final class MoreInformationClickListener implements View.OnClickListener {
    private final CalendarDetailActivity activity;

    MoreInformationClickListener(CalendarDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracking comes before the toggle, so the click is recorded whatever the toggle then
        // does.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        activity.toggleMoreInformation(v);
    }
}
