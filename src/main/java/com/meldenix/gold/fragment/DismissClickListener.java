/*
 * Click listener for the download dialog's cancel button. It records the click with the
 * SensorsData tracker, then calls AppDownloadFragment.onCancelClick, which dismisses the dialog
 * and so ends the download.
 */
package com.meldenix.gold.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class DismissClickListener implements View.OnClickListener {
  private final AppDownloadFragment fragment;

  DismissClickListener(AppDownloadFragment fragment) {
    this.fragment = fragment;
  }

  @Override @SensorsDataInstrumented public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    fragment.onCancelClick(v);
  }
}
