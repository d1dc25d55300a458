/*
 * Click listener for banner pages whose URL contains the wealth page path: it records the click
 * with the Sensors analytics helper, then calls BannerPagerAdapter.onWealthClick, which routes
 * using the adapter's stored fragment.
 */
package com.meldenix.gold.ui.home;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Wealth click listener
 */
final class WealthClickListener implements View.OnClickListener {
    private final BannerPagerAdapter adapter;

    WealthClickListener(BannerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        adapter.onWealthClick(v);
    }
}
