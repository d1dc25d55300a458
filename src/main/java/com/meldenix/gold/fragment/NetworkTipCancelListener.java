/*
 * Negative button of the mobile-network tip. It records the dialog click with SensorsData, then
 * calls AppUpdateFragment.onNetworkTipCancel, which dismisses the whole update dialog.
 */
package com.meldenix.gold.fragment;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class NetworkTipCancelListener implements DialogInterface.OnClickListener {
  private final AppUpdateFragment fragment;

  NetworkTipCancelListener(AppUpdateFragment fragment) {
    this.fragment = fragment;
  }

  @Override @SensorsDataInstrumented public void onClick(DialogInterface dialog, int which) {
    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    fragment.onNetworkTipCancel(dialog, which);
  }
}
