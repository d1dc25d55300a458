/*
 * Negative button handler for a preference dialog: it records the click through the analytics
 * auto-track helper, then forwards the same dialog and button index to
 * EditPreferenceDialogFragment's static handler.
 */
package com.meldenix.gold.fragment;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Stateless, so the one shared LISTENER instance serves every dialog.
 */
final class PreferenceCancelClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener LISTENER = new PreferenceCancelClickListener();

    private PreferenceCancelClickListener() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The click is tracked before the handler runs, so it is recorded even if the handler
        // throws.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        // The handler gets the dialog itself rather than a fragment reference, which is what lets
        // a listener without fields work for any dialog.
        EditPreferenceDialogFragment.onNegativeClick(dialog, which);
    }
}
