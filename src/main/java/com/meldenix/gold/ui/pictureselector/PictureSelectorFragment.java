/*
 * Bottom-sheet dialog offering three actions: pick from the album, take a photo, or cancel. It is
 * opened only through the Companion, which either attaches a SelectorListener or makes the sheet
 * non-cancelable and attaches a SelectorCallback. The click handlers notify whichever receiver is
 * set and then dismiss the sheet. The cancel button instead raises a flag that dismiss() reads so
 * that it can send onCancelled to the callback. Views are looked up through a per-fragment id
 * cache that is emptied when the view is destroyed.
 */
package com.meldenix.gold.ui.pictureselector;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenix.gold.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public final class PictureSelectorFragment extends BottomSheetDialogFragment {
    /**
     * Shared instance that gives access to the show methods, which are the only code here that
     * sets either receiver.
     */
    public static final Companion Companion = new Companion();

    /**
     * Set only by showForChoice; it hears album and photo choices but never a cancellation.
     */
    private SelectorListener chooseListener;
    /**
     * Set only by showNotCancelable; unlike the listener, it is also told about cancellation.
     */
    private SelectorCallback selectorCallback;
    // When set, dismiss() reports the cancellation to the callback
    private boolean cancelled;
    /**
     * Maps a view id, boxed as an Integer, to the View found for it; the map is created lazily on
     * the first lookup.
     */
    private HashMap _$_findViewCache;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picture_selector, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here rather than in onCreateView because findCachedView depends
        // on getView(), which stays null until onCreateView has returned.
        setupClickListeners();
    }

    private final void setupClickListeners() {
        ((TextView)findCachedView(R.id.tv_choose_album)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                final SelectorListener listener = chooseListener;
                if (listener != null) {
                    // Both receivers are notified if both are set; the Companion only ever sets
                    // one of them per instance.
                    listener.onAlbumChosen();
                }
                final SelectorCallback callback = selectorCallback;
                if (callback != null) {
                    callback.onAlbumChosen();
                }
                // Clearing the flag stops dismiss() from also reporting this choice as a
                // cancellation.
                cancelled = false;
                PictureSelectorFragment.this.dismiss();
            }
        });
        ((TextView)findCachedView(R.id.tv_choose_photo)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                final SelectorListener listener = chooseListener;
                if (listener != null) {
                    listener.onPhotoChosen();
                }
                final SelectorCallback callback = selectorCallback;
                if (callback != null) {
                    callback.onPhotoChosen();
                }
                cancelled = false;
                PictureSelectorFragment.this.dismiss();
            }
        });
        ((TextView)findCachedView(R.id.tv_cancel)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                cancelled = true;
                PictureSelectorFragment.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The flag is false by default, so any dismissal not started by the cancel button skips
        // onCancelled.
        if (cancelled) {
            final SelectorCallback selectorCallback = this.selectorCallback;
            if (selectorCallback != null) {
                selectorCallback.onCancelled();
            }
        }
        super.dismiss();
    }

    /**
     * A cache hit returns the stored view; when the fragment has no view yet, null is returned
     * uncached so a later call can retry; otherwise the findViewById result is stored and
     * returned.
     */
    public View findCachedView(final int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View fragmentView = (View)this._$_findViewCache.get((Object)i);
        if (fragmentView == null) {
            fragmentView = this.getView();
            if (fragmentView == null) {
                fragmentView = null;
            }
            else {
                fragmentView = fragmentView.findViewById(i);
                this._$_findViewCache.put((Object)i, (Object)fragmentView);
            }
        }
        return fragmentView;
    }

    /**
     * Emptied when the view is destroyed so that a recreated view hierarchy is never served views
     * from the old one.
     */
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public final void showForChoice(final FragmentManager fragmentManager, final SelectorListener chooseListener) {
            final PictureSelectorFragment pictureSelectorFragment = new PictureSelectorFragment();
            pictureSelectorFragment.chooseListener = chooseListener;
            pictureSelectorFragment.show(fragmentManager, "PictureSelectorFragment");
        }

        /**
         * Because of setCancelable(false), back presses and outside touches cannot close the
         * sheet, so it closes only through its three buttons and the callback hears each outcome.
         */
        public final void showNotCancelable(final FragmentManager fragmentManager, final SelectorCallback selectorCallback) {
            final PictureSelectorFragment pictureSelectorFragment = new PictureSelectorFragment();
            pictureSelectorFragment.setCancelable(false);
            pictureSelectorFragment.selectorCallback = selectorCallback;
            pictureSelectorFragment.show(fragmentManager, "PictureSelectorFragment");
        }
    }

    public interface SelectorCallback {
        void onAlbumChosen();

        void onPhotoChosen();

        void onCancelled();
    }

    public interface SelectorListener {
        void onAlbumChosen();

        void onPhotoChosen();
    }
}
