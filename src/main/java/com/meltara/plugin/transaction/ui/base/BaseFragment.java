/*
 * Fragment base class that reports lifecycle and visibility callbacks to the Sensors Data
 * auto-track helper and keeps a per-view lookup cache. The tracking calls run before the
 * superclass in onResume, setUserVisibleHint and onHiddenChanged, and after it in onViewCreated.
 * findCachedView fills viewCache lazily while a view exists, and onDestroyView empties it, so
 * views from one view hierarchy are never returned for the next.
 */
package com.meltara.plugin.transaction.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class BaseFragment extends Fragment {

    /**
     * Builds a new inflater from the current context on every call instead of holding one; the
     * Kotlin intrinsic check throws IllegalStateException if LayoutInflater.from yields null.
     */
    public final LayoutInflater getInflater() {
        LayoutInflater from = LayoutInflater.from(getContext());
        Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(context)");
        return from;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // The tracker sees the resume before the superclass runs its own resume handling.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        super.onResume();
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint((BaseFragment)this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        SensorsDataAutoTrackHelper.trackOnHiddenChanged((BaseFragment)this, hidden);
        super.onHiddenChanged(hidden);
    }

    // Views looked up by id, kept until the fragment's view is destroyed.
    private HashMap viewCache;

    /**
     * The map is created on first use and keyed by the boxed resource id. On a miss with a live
     * view, the id is looked up and the result is stored. With no view yet, the method returns
     * null and stores nothing, so a call after the view exists still does the lookup. A stored
     * null counts as a miss again, so an id missing from the layout is searched on every call.
     */
    public View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(resId);
        if (cachedView == null) {
            View view = getView();
            if (view!= null) {
                cachedView = view.findViewById(resId);
                viewCache.put(resId, cachedView);
                return cachedView;
            }
        }
        return cachedView;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn the view down, so the next onCreateView starts with
        // an empty cache and no stale view references.
        clearViewCache();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike the other tracked callbacks, the helper is told only after the superclass has
        // handled the new view.
        SensorsDataAutoTrackHelper.onFragmentViewCreated((BaseFragment)this, (View)view, savedInstanceState);
    }
}
