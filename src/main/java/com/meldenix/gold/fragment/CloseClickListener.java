/*
 * Click listener for the update dialog's close button. It records the click with the SensorsData
 * tracker, then calls AppUpdateFragment.onCloseClick with the dialog it was built with, which
 * records the version and dismisses that dialog.
 */
package com.meldenix.gold.fragment;

import android.app.Dialog;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class CloseClickListener implements View.OnClickListener {
  private final AppUpdateFragment fragment;
  private final Dialog dialog;

  CloseClickListener(AppUpdateFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override @SensorsDataInstrumented public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    fragment.onCloseClick(dialog, v);
  }
}
