/*
 * Records a click on the red packet view for analytics, then lets MainActivity open the rewards.
 */
package com.meldenix.gold.ui.main;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class RedPacketClickListener implements View.OnClickListener {
  private final MainActivity activity;

  RedPacketClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    this.activity.onRedPacketClick(v);
  }
}
