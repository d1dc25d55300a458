package com.meldenix.gold.ui.profile.setting.setting;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * One shared stateless instance. Each click is recorded for analytics, then handed to the static
 * SettingFragment.onGestureCancelClick.
 */
final class ClickNoOpListener2 implements DialogInterface.OnClickListener {
  static final DialogInterface.OnClickListener INSTANCE = new ClickNoOpListener2();

  private ClickNoOpListener2() {
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(DialogInterface dialogInterface, int i) { SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i); 
    SettingFragment.onGestureCloseCancelled(dialogInterface, i);
  }
}
