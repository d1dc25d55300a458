/*
 * Checked-change listener for one settings switch, bound to the fragment it was built with.
 * Android calls it after the state has flipped, so the fragment handler sees the state the switch
 * now shows.
 */
package com.meldenix.gold.ui.profile.setting.setting;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Fires on every checked change, including setChecked calls made in code. Each change is recorded
 * as a click, then forwarded to onReminderSwitchChanged.
 */
final class ReminderSwitchListener implements CompoundButton.OnCheckedChangeListener {
  private final SettingFragment fragment;

  ReminderSwitchListener(SettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @SensorsDataInstrumented
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) { SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    // b is the new checked state, forwarded as given, after the tracker has recorded the change.
    fragment.onReminderSwitchChanged(compoundButton, b);
  }
}
