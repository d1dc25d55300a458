/*
 * Dialog click listener that holds no fragment reference: its target handler is static, so the
 * single instance below serves every dialog. The analytics record is written first, so the click
 * is logged before the handler runs.
 */
package com.meldenix.gold.ui.profile.setting.setting;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * One shared stateless instance. Each click is recorded for analytics, then handed to the static
 * SettingFragment.onFingerCloseCancelled.
 */
final class FingerCloseCancelListener implements DialogInterface.OnClickListener {
  static final DialogInterface.OnClickListener INSTANCE = new FingerCloseCancelListener();

  /**
   * Private, so INSTANCE stays the only instance.
   */
  private FingerCloseCancelListener() {
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(DialogInterface dialogInterface, int i) { SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i); 
    // The dialog and button index pass through unchanged, so the handler can tell which button was
    // pressed.
    SettingFragment.onFingerCloseCancelled(dialogInterface, i);
  }
}
