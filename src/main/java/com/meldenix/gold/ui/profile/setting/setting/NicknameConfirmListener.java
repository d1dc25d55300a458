/*
 * Dialog click listener tied to one SettingFragment. The click is logged for analytics first, then
 * handed to that fragment's handler, so each dialog needs a listener built with its own fragment.
 */
package com.meldenix.gold.ui.profile.setting.setting;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Records the dialog click for analytics, then passes the same dialog and button index to the
 * fragment's onNicknameConfirmed.
 */
final class NicknameConfirmListener implements DialogInterface.OnClickListener {
  /**
   * Held strongly, so the fragment stays reachable for as long as the dialog keeps this listener.
   */
  private final SettingFragment fragment;

  NicknameConfirmListener(SettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(DialogInterface dialogInterface, int i) { SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i); 
    fragment.onNicknameConfirmed(dialogInterface, i);
  }
}
