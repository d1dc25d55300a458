/*
 * Handles clicks on the dialog's close button. It reports the click to the analytics helper, then
 * hands the view to the owning InfoDialogFragment's onCloseClicked, which tells the listener and
 * dismisses the dialog.
 */
package com.meldenix.gold.common.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class CloseClickListener implements View.OnClickListener{
	private final InfoDialogFragment dialog;

	CloseClickListener(InfoDialogFragment dialog){
		this.dialog = dialog;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		dialog.onCloseClicked(v);
	}
}
