/*
 * Checked-change listener for one settings switch, bound to the fragment that owns it. Android
 * calls it after the switch state has already changed, so the fragment receives the state that is
 * now showing.
 */
package com.meldenix.gold.ui.profile.setting.setting;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Fires on every checked change, including setChecked calls made in code. Each change is recorded
 * as a click, then forwarded to onPushSwitchChanged.
 */
final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
  private final SettingFragment fragment;

  PushSwitchListener(SettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @SensorsDataInstrumented
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) { SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    // b is the new checked state, passed through as given; the tracker call above does not change
    // it.
    fragment.onPushSwitchChanged(compoundButton, b);
  }
}
