/*
 * Fragment whose layout has two buttons. One opens MainActivity in this app, and the other starts
 * an explicitly named activity in another package. Each click is reported to Sensors Data before
 * the activity starts. The lifecycle callbacks call the superclass first and the tracker second.
 * getContext throws instead of returning null, so the click listeners and the inflater use the
 * context without checks.
 */
package com.meltara.plugin.transaction.ui.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import kotlin.jvm.internal.Intrinsics;

import com.meltara.plugin.transaction.R;
import com.meltara.plugin.transaction.ui.developer.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public final class LoginFragment extends Fragment {
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The inflater passed in is only checked for null; the layout is inflated with a new
        // inflater built from the fragment's context.
        LayoutInflater contextInflater = LayoutInflater.from(this.getContext());

        // attachToRoot is false, so the container only supplies layout parameters; the fragment
        // manager adds the returned view to the container itself.
        View inflated = contextInflater.inflate(R.layout.fragment_login, container, false);
        View rootView = inflated;
        Intrinsics.checkExpressionValueIsNotNull(rootView, "rootView");
        // The layout must contain main_open_btn; otherwise findViewById returns null and setting
        // the listener throws.
        Button mainPageButton = rootView.findViewById(R.id.main_open_btn);
        mainPageButton.setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // getContext throws if the fragment is detached when the click arrives, so the
                // intent is never sent in that case.
                LoginFragment.this.getContext().startActivity(new Intent(LoginFragment.this.getContext(), MainActivity.class));
            }
        }));

        Button externalAppButton = rootView.findViewById(R.id.talvivex_open_btn);
        externalAppButton.setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                Intent intent = new Intent();
                // The component is named by package and class string. If no such activity is
                // installed, startActivity throws ActivityNotFoundException.
                ComponentName homeComponent = new ComponentName("com.talvivex.android.cmb", "com.talvivex.android.cmb.HomeActivity");
                intent.setComponent(homeComponent);
                LoginFragment.this.getContext().startActivity(intent);
            }
        }));
        return rootView;
    }

    @Override
    public Context getContext() {
        Context context = super.getContext();
        if (context == null) {
            // throwNpe raises a NullPointerException, so callers never receive a null context.
            Intrinsics.throwNpe();
        }

        return context;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Here the superclass runs first and the tracker second, the reverse of the order used in
        // BaseFragment.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
