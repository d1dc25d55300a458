/*
 * Sends coupon clicks to ProfileFragment.onCouponClicked after the analytics helper records them;
 * the target fragment is fixed at construction.
 */
package com.meldenix.gold.ui.profile;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Keeps the fragment reachable for as long as a view holds this listener.
 */
final class CouponClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    CouponClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Auto Tracked by Sensors Analytics SDK
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Tracking runs first, so the click is counted even if the handler throws.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // The clicked view is handed on unchanged.
        fragment.onCouponClicked(view);
    }
}
