/*
 * Click listener for one system message's close button. It holds the fragment and the message it
 * was built for, and passes both, with the clicked view, to
 * HomeFragment.onCloseSystemMessageClick.
 */
package com.meldenix.gold.ui.home;

import android.view.View;

import com.meldenix.gold.data.model.MessageItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Close button click listener of a system message
 */
final class CloseSystemMessageClickListener implements View.OnClickListener {
    /**
     * Holding the fragment keeps it reachable for as long as the view keeps this listener.
     */
    private final HomeFragment fragment;
    private final MessageItem item;

    CloseSystemMessageClickListener(HomeFragment fragment, MessageItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracking runs first. The item captured at construction goes along with the view, so each
        // listener instance serves exactly one message.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        fragment.onCloseSystemMessageClick(item, v);
    }
}
