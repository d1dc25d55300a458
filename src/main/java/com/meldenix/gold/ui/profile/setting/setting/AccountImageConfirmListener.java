/*
 * A dialog button listener bound to one SettingFragment. The analytics hook receives the dialog
 * and the index before the fragment does, so the click is tracked even if the handler throws.
 */
package com.meldenix.gold.ui.profile.setting.setting;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Records the dialog click for analytics, then passes the dialog and button index to
 * onAccountImageConfirmed.
 */
final class AccountImageConfirmListener implements DialogInterface.OnClickListener {
  private final SettingFragment fragment;

  AccountImageConfirmListener(SettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(DialogInterface dialogInterface, int i) { SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i); 
    // i is the button constant or item position that DialogInterface supplies, passed on unchanged
    // so the fragment can tell the choices apart.
    fragment.onAccountImageConfirmed(dialogInterface, i);
  }
}
