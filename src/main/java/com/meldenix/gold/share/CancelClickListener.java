/*
 * Click handler for the share sheet's cancel button: it records the click with the Sensors Data
 * auto-track helper, then dismisses the dialog it was built with.
 */
package com.meldenix.gold.share;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class CancelClickListener implements View.OnClickListener
{
    final BottomSheetDialog dialog;
    
    CancelClickListener(final BottomSheetDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @SensorsDataInstrumented
    @Override
    public final void onClick(final View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Dismissing fires the dismiss listener that the dialog's owner set, so the closing work
        // happens there.
        this.dialog.dismiss();
    }
}
