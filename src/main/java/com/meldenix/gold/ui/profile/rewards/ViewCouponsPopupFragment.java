/*
 * Shows a coupons popup as a dialog with a transparent window and two clickable views.
 * onCreateDialog inflates the layout, wraps it in an AlertDialog and binds a close listener and a
 * check listener; close only dismisses, while check first notifies the ConfirmListener, if one was
 * set, and then dismisses. Lifecycle overrides report events to the analytics helper.
 */
package com.meldenix.gold.ui.profile.rewards;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.meldenix.gold.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ViewCouponsPopupFragment extends DialogFragment {
    /**
     * Held only in this instance and may be null, in which case confirming just dismisses.
     */
    private ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onConfirm(DialogFragment dialogFragment);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, since the dialog provides the container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_view_coupons_popup, null);
        Dialog dialog = new AlertDialog.Builder(getContext()).setView(view).create();
        // bindListeners needs both view ids present in this layout, otherwise setOnClickListener
        // is called on null.
        bindListeners(view);
        // Transparent window so only the popup layout is visible
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    public void bindListeners(View view) {
        View popupClose = view.findViewById(R.id.view_coupons_popup_close);
        popupClose.setOnClickListener(new CloseClickListener(this));
        View view2 = view.findViewById(R.id.check_coupons);
        view2.setOnClickListener(new CheckClickListener(this));
    }

    final void onCloseClick(View view) {
        dismiss();
    }

    final void onConfirmClick(View view) {
        ConfirmListener confirmListener2 = this.confirmListener;
        if (confirmListener2 != null) {
            // The listener runs before dismiss, so it receives the fragment while the dialog is
            // still showing.
            confirmListener2.onConfirm(this);
        }
        dismiss();
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
