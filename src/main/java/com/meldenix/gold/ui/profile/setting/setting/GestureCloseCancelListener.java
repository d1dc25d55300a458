/*
 * Stateless dialog click listener that forwards to a static handler, so one shared object serves
 * every dialog. Tracking runs before the handler, so the click is logged even if the handler
 * dismisses the dialog.
 */
package com.meldenix.gold.ui.profile.setting.setting;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * One shared stateless instance. Each click is recorded for analytics, then handed to the static
 * SettingFragment.onGestureCloseCancelled.
 */
final class GestureCloseCancelListener implements DialogInterface.OnClickListener {
  static final DialogInterface.OnClickListener INSTANCE = new GestureCloseCancelListener();

  /**
   * Private, so INSTANCE stays the only instance.
   */
  private GestureCloseCancelListener() {
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(DialogInterface dialogInterface, int i) { SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i); 
    // The button index i is forwarded untouched, so the handler decides what each button means.
    SettingFragment.onGestureCloseCancelled(dialogInterface, i);
  }
}
