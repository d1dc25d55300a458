/*
 * A loading dialog: a DialogFragment that inflates dialog_loading, cannot be dismissed by the
 * user, and forwards its lifecycle and visibility changes to the Sensors Data auto-track helper.
 * It is shown through Companion.show, which adds a new instance under the tag dialog_loading. No
 * code in this class dismisses it, so the code that shows it also has to dismiss it.
 */
package com.meltara.plugin.signin.ui.biology;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.signin.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public final class DialogLoading extends DialogFragment {
    public static final DialogLoadingFactory Companion = new DialogLoadingFactory(null);
    private HashMap viewCache;

    public static final class DialogLoadingFactory {
        private DialogLoadingFactory() {
        }

        public DialogLoadingFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final void show(FragmentManager fragmentManager) {
            Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
            // Each call adds a new instance, so two calls put two dialogs under the same tag.
            new DialogLoading().show(fragmentManager, "dialog_loading");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle has to run in onCreate, before the dialog is built, or it has no effect.
        setStyle(1, android.R.style.Theme_Material_Dialog_MinWidth);
        // Not cancelable, so neither the back key nor a touch outside the dialog closes it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return layoutInflater.inflate(R.layout.dialog_loading, viewGroup, false);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after super so that no view reference outlives the destroyed
        // hierarchy.
        clearViewCache();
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
