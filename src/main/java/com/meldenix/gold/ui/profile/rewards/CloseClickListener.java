/*
 * Forwards a click on the popup's close view to ViewCouponsPopupFragment.onCloseClick, which
 * dismisses the popup without notifying the confirm listener.
 */
package com.meldenix.gold.ui.profile.rewards;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class CloseClickListener implements View.OnClickListener {
    private final ViewCouponsPopupFragment popupFragment;

    CloseClickListener(ViewCouponsPopupFragment popupFragment) {
        this.popupFragment = popupFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The analytics click is recorded first, while the dialog is still showing.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        this.popupFragment.onCloseClick(view);
    }
}
