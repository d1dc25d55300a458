/*
 * Forwards refresh-button clicks to the home fragment once the analytics helper has logged them;
 * the listener keeps the fragment reachable for as long as the view holds it.
 */
package com.meldenix.gold.ui.home;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Refresh button click listener
 */
final class RefreshClickListener implements View.OnClickListener {
    private final HomeFragment fragment;

    RefreshClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracking runs before delegation, so the click is recorded even if the refresh handler
        // throws.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        fragment.onRefreshClick(v);
    }
}
