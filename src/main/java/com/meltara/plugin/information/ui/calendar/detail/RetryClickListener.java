/*
 * Click listener that records the tap with SensorsDataAutoTrackHelper, then calls
 * CalendarDetailActivity.onRetry with the stored id and date and the clicked view.
 */
package com.meltara.plugin.information.ui.calendar.detail;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Retries the load of the error page with the id and date the activity was opened with.
 */
final class RetryClickListener implements View.OnClickListener {
    private final CalendarDetailActivity activity;
    /**
     * The id and date are fixed when the listener is made, so every retry repeats the same
     * request. Other values need a new listener.
     */
    private final String calendarId;
    private final String dateStr;

    RetryClickListener(CalendarDetailActivity activity, String calendarId, String dateStr) {
        this.activity = activity;
        this.calendarId = calendarId;
        this.dateStr = dateStr;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        activity.onRetry(calendarId, dateStr, v);
    }
}
