/*
 * Routes clicks on the asset-detail view to ProfileFragment.onAssetDetailClicked, after the
 * analytics helper has recorded them.
 */
package com.meldenix.gold.ui.profile;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Holds a strong reference to the fragment for as long as a view keeps this listener.
 */
final class AssetDetailClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    AssetDetailClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Auto Tracked by Sensors Analytics SDK
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The click is tracked before the fragment handles it, so it is recorded even if the
        // handler throws.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // The same view that was tracked is passed on, so the fragment can tell which view was
        // clicked.
        fragment.onAssetDetailClicked(view);
    }
}
