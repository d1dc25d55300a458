/*
 * A click listener bound to one SettingFragment. The analytics call runs first, so the click is
 * recorded even if the fragment's handler throws.
 */
package com.meldenix.gold.ui.profile.setting.setting;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Records the click for analytics, then forwards the clicked view to the fragment's
 * onAccountImageClick.
 */
final class AccountImageClickListener implements View.OnClickListener {
  private final SettingFragment fragment;

  AccountImageClickListener(SettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) { SensorsDataAutoTrackHelper.trackViewOnClick(view);
    // Passes on the same view the click arrived on.
    fragment.onAccountImageClick(view);
  }
}
