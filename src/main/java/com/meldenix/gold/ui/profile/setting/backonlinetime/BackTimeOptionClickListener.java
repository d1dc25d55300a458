/*
 * Click listener for one back-online-time option row. It logs the click with the Sensors Data
 * tracker, then hands its fixed minutes value to the owning holder.
 */
package com.meldenix.gold.ui.profile.setting.backonlinetime;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class BackTimeOptionClickListener implements View.OnClickListener {
    private final SettingBackOnlineTimeFragment.BackTimeOptionHolder holder;
    private final int minutes;

    BackTimeOptionClickListener(SettingBackOnlineTimeFragment.BackTimeOptionHolder holder, int minutes) {
        this.holder = holder;
        this.minutes = minutes;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracking runs before the holder call, so the click is logged whatever the later save
        // does.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        holder.onOptionClick(this.minutes, v);
    }
}
