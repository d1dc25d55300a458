/*
 * Three-tab selector built from an inflated layout, with a slider view moved under the tabs by
 * animating its translationX. A tab click starts the slide. The tabs' selected states are
 * rewritten and the listener told only when the slide ends, so getSelectIndex reports the old tab
 * during the animation. The slider width is reset on every measure pass, so one slider width
 * always equals one tab step.
 */
package com.meldenix.gold.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.meldenix.gold.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-tab switch of the account panel (RMB, USD cash, USD account). A third-width slider moves
 * under the selected tab, and selection changes only when the slide ends.
 */
public class CMBSwitchButton extends RelativeLayout {

    private View slider;
    private final List<View> tabs = new ArrayList<>();
    /**
     * Kept so that a new click can cancel a slide still in progress.
     */
    private Animator runningAnimator;
    private OnSwitchListener switchListener;
    private boolean profile;

    public interface OnSwitchListener {
        void onSwitched();
    }

    /**
     * Only the XML inflation constructor exists, so the view cannot be built in code with just a
     * Context.
     */
    public CMBSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cmb_switch_button, this);

        slider = findViewById(R.id.switch_button);
        tabs.add(findViewById(R.id.tab1));
        tabs.add(findViewById(R.id.tab2));
        tabs.add(findViewById(R.id.tab3));
        // The first tab starts selected, matching the slider's starting translation of zero.
        tabs.get(0).setSelected(true);

        for (int i = 0, len = tabs.size(); i < len; i++) {
            // Copied to a final local so each anonymous listener captures its own tab index.
            final int index = i;
            tabs.get(i).setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    animateToTab(index);
                }
            });
        }
    }

    /**
     * Marks the switch as the profile page's one; AccountTheme styles its parts to match.
     */
    public void setProfile(boolean profile) {
        this.profile = profile;
    }

    public void setSelectListener(OnSwitchListener listener) {
        switchListener = listener;
    }

    /**
     * With no tab selected, this returns 0, the same as the first tab.
     */
    public int getSelectIndex() {
        for (int i = 0, len = tabs.size(); i < len; i++) {
            if (tabs.get(i).isSelected()) return i;
        }
        return 0;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slider.getLayoutParams();
        // The slider is measured at a third of the width, one tab wide.
        params.width = width / tabs.size();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void animateToTab(final int index) {
        // Android calls onAnimationEnd after onAnimationCancel, so the interrupted slide still
        // selects its own tab and notifies the listener. The new slide then starts from wherever
        // the slider stopped.
        if (runningAnimator != null && runningAnimator.isRunning()) {
            runningAnimator.cancel();
            runningAnimator = null;
        }
        // The target is index slider widths from the left edge; tab 2 with a 100 px slider ends at
        // 200. The start is the current translation, so a reversed slide begins where the slider
        // is.
        float end = slider.getWidth() * index;
        ObjectAnimator animator = ObjectAnimator.ofFloat(slider, "translationX", slider.getTranslationX(), end);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
                // Writing every tab here leaves exactly one tab selected after each finished
                // slide.
                for (int i = 0, len = tabs.size(); i < len; i++) {
                    tabs.get(i).setSelected(i == index);
                }
                // The listener is optional; without one the switch still slides and selects.
                if (switchListener != null) switchListener.onSwitched();
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        // Stored after start. The next click checks isRunning, so a finished animator is simply
        // replaced.
        runningAnimator = animator;
    }
}
