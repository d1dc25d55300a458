/*
 * Click handler that first reports the tapped view to the analytics auto-tracking helper and then
 * forwards it to the activity's onViewClick, so each click is logged before the activity reacts to
 * it.
 */
package com.meltara.plugin.information.ui.choice.fast;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class FastNewsClickListener implements View.OnClickListener {

    private final FastNewsActivity activity;

    FastNewsClickListener(FastNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        activity.onViewClick(v);
    }

}
