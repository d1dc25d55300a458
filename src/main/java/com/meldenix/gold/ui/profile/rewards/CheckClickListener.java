/*
 * Forwards a click on the popup's check-coupons view to ViewCouponsPopupFragment.onConfirmClick,
 * which notifies the confirm listener and then dismisses the popup.
 */
package com.meldenix.gold.ui.profile.rewards;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class CheckClickListener implements View.OnClickListener {
    private final ViewCouponsPopupFragment popupFragment;

    CheckClickListener(ViewCouponsPopupFragment popupFragment) {
        this.popupFragment = popupFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Records the click with the analytics helper before the popup handles it and is
        // dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        this.popupFragment.onConfirmClick(view);
    }
}
