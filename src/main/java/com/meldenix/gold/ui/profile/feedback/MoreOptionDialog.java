/*
 * Shows a bottom sheet with three choices for the feedback screen: open the question screen, open
 * the dialer with the number from resources, or cancel. onCreateView inflates the layout, and
 * onActivityCreated, which runs after the view exists, wires the click listeners through
 * findCachedView. That method is a per-instance cache from id to view, which onDestroyView
 * empties. Every click is first passed to the analytics tracking helper. Each path ends with
 * dismiss, except the phone choice when it returns after the permission request. Companion holds
 * show, reached as MoreOptionDialog.Companion.
 */
package com.meldenix.gold.ui.profile.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenix.gold.R;
import com.meldenix.gold.common.util.PermissionHelper;
import com.meldenix.gold.ui.profile.question.QuestionActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MoreOptionDialog extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_more_option, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are set here rather than earlier because findCachedView goes through getView,
        // which stays null until onCreateView has returned.
        setupClickListeners();
    }

    private void setupClickListeners() {
        ((TextView) findCachedView(R.id.tv_question)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                Intent intent = new Intent((Context) getActivity(), QuestionActivity.class);
                startActivity(intent);
                dismiss();
            }
        });

        ((TextView) findCachedView(R.id.tv_telephone)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it);

                PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
                FragmentActivity activity = MoreOptionDialog.this.getActivity();
                // A missing activity throws a NullPointerException here instead of passing null on
                // to PermissionHelper.
                if (activity == null) {
                    throw new NullPointerException();
                }
                // When requestPhonePermissions returns true the click ends here: nothing is dialed
                // and the dialog stays open.
                boolean result = permissionHelper.requestPhonePermissions((Context) activity);
                if (result) {
                    return;
                }
                String phoneNumber = getString(R.string.phone_number);
                // ACTION_DIAL only fills the number into the dialer; the user still has to confirm
                // the call.
                Intent dailIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + phoneNumber));
                dailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dailIntent);

                dismiss();
            }
        });

        ((TextView) findCachedView(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                dismiss();
            }
        });
    }

    /**
     * Keyed by boxed view id. findCachedView fills it lazily and onDestroyView empties it.
     */
    private HashMap viewCache;

    // Looks a view up by id once and keeps it until the view is destroyed.
    public View findCachedView(int id) {
        // Example: the first call with R.id.tv_question runs findViewById and stores the result,
        // and later calls return the stored view. Before a view exists nothing is stored and null
        // is returned. An id that is not in the layout stores null and is looked up again on every
        // call.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View v = getView();
            if (v == null) view = null;
            else {
                view = v.findViewById(id);
                viewCache.put(id, view);
            }
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is torn down so a recreated view never gets listeners attached to
        // stale views.
        clearViewCache();
    }

    public static final class Companion {
        public final void show(FragmentManager fragmentManager) {
            // Creates a new dialog on each call and adds it under the tag moreOptionDialog.
            new MoreOptionDialog().show(fragmentManager, "moreOptionDialog");
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only forwards to the private one so the
         * static field below can create the Companion.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public static final Companion Companion = new Companion(null);
}
