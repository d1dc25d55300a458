/*
 * OK button of the edit dialog. It records the dialog click with SensorsData, then calls
 * EditPreferenceDialogFragment.onPositiveClick, which passes the three field texts to the
 * listener.
 */
package com.meldenix.gold.fragment;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class PreferenceOkClickListener implements DialogInterface.OnClickListener {
  private final EditPreferenceDialogFragment fragment;

  PreferenceOkClickListener(EditPreferenceDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override @SensorsDataInstrumented public void onClick(DialogInterface dialog, int which) {
    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    fragment.onPositiveClick(dialog, which);
  }
}
