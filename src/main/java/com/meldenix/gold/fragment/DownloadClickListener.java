/*
 * Click listener for the download dialog's background button. It records the click with the
 * SensorsData tracker, then calls AppDownloadFragment.onBackgroundClick, which posts the download
 * URL on EventBus and dismisses.
 */
package com.meldenix.gold.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class DownloadClickListener implements View.OnClickListener {
  private final AppDownloadFragment fragment;

  DownloadClickListener(AppDownloadFragment fragment) {
    this.fragment = fragment;
  }

  @Override @SensorsDataInstrumented public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    fragment.onBackgroundClick(v);
  }
}
