/*
 * Click listener that records the click with the Sensors analytics helper, then hands the NewsItem
 * and MessageItem captured at construction, plus the clicked view, to
 * HomeFragment.onSystemMessageClick.
 */
package com.meldenix.gold.ui.home;

import android.view.View;

import com.meldenix.gold.data.model.MessageItem;
import com.meldenix.gold.data.model.NewsItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Event item click handler
 */
final class EventItemClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final NewsItem event;
    private final MessageItem item;

    EventItemClickListener(HomeFragment fragment, NewsItem event, MessageItem item) {
        this.fragment = fragment;
        this.event = event;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracking runs before the fragment callback, so the click is recorded even if that
        // callback throws.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        fragment.onSystemMessageClick(event, item, v);
    }
}
