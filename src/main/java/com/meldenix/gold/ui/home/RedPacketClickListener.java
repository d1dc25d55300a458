/*
 * Click listener for red-packet banner pages: it records the click with the Sensors analytics
 * helper, then calls BannerPagerAdapter.onRedPacketClick, which opens rewards through
 * MainActivity.
 */
package com.meldenix.gold.ui.home;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Red packet click listener
 */
final class RedPacketClickListener implements View.OnClickListener {
    private final BannerPagerAdapter adapter;

    RedPacketClickListener(BannerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        adapter.onRedPacketClick(v);
    }
}
