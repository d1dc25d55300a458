/*
 * A two-tab switch whose slider moves under the chosen tab. The constructor reads both tab labels
 * from XML attributes, inflates the layout, selects the first tab and wires the clicks. Clicks and
 * setSelectIndex both go through animateToTab, which slides the slider, then marks the target tab
 * selected and notifies the listener. onMeasure keeps the slider at half the width, so each tab's
 * position is the slider width times its index.
 */
package com.meltara.plugin.transaction.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.plugin.transaction.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CMBTradeSwitchButton extends RelativeLayout {

    private View slider;
    private final List<View> tabs = new ArrayList<>();
    /**
     * Kept so that a new tab change can cancel a slide that is still running.
     */
    private Animator runningAnimator;
    private OnSelectListener selectListener;

    public interface OnSelectListener {
        public void onSelect();
    }

    public CMBTradeSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CMBSwitchButton);
        String tab1 = typedArray.getString(R.styleable.CMBSwitchButton_tab1);
        String tab2 = typedArray.getString(R.styleable.CMBSwitchButton_tab2);
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cmb_trade_switch_button, this);

        slider = findViewById(R.id.switch_button);
        TextView tab1View = (TextView) findViewById(R.id.tab1);
        tab1View.setText(tab1);
        tabs.add(tab1View);
        // The first tab starts out selected without any animation, matching the slider at its
        // untranslated start.
        tab1View.setSelected(true);

        TextView tab2View = (TextView) findViewById(R.id.tab2);
        tab2View.setText(tab2);
        tabs.add(tab2View);

        for (int i = 0, len = tabs.size(); i < len; i++) {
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

    public void setSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Returns the first selected tab, or 0 if none is selected. Selection only changes when a
     * slide ends, so during an animation this still reports the previous tab.
     */
    public int getSelectIndex() {
        for (int i = 0, len = tabs.size(); i < len; i++) {
            if (tabs.get(i).isSelected()) return i;
        }
        return 0;
    }

    public void setSelectIndex(int index) {
        // Indices outside the two tabs, such as -1 or 2, are ignored without any effect.
        if (index < tabs.size() && index >= 0) animateToTab(index);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)slider.getLayoutParams();
        // Sets the slider to half the measured width before the children are measured; for
        // example, 400 px wide gives a 200 px slider resting at offset 0 or 200.
        params.width = width / 2;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void animateToTab(final int index) {
        // Cancelling the old animator also fires its onAnimationEnd, so its target tab is briefly
        // selected and the listener notified before the new slide starts.
        if (runningAnimator != null && runningAnimator.isRunning()) {
            runningAnimator.cancel();
            runningAnimator = null;
        }
        // The slide starts from wherever the slider currently is, so an interrupted slide
        // continues smoothly; for example, from translationX 120 to tab 1 with a 200 px slider
        // animates 120 to 200 over 300 ms.
        float end = slider.getWidth() * index;
        ObjectAnimator animator = ObjectAnimator.ofFloat(slider, "translationX", slider.getTranslationX(), end);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            // Set by onAnimationCancel, which Android calls before onAnimationEnd, so the end
            // handler can tell a cancelled slide from a completed one.
            private boolean cancelled;

            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
                for (int i = 0, len = tabs.size(); i < len; i++) {
                    tabs.get(i).setSelected(i == index);
                }
                // A completed slide rests under its tab at the current slider width.
                if (!cancelled) slider.setTranslationX(slider.getWidth() * index);
                // Fires after every end, including one caused by cancellation.
                if (selectListener != null) selectListener.onSelect();
            }

            @Override public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        runningAnimator = animator;
    }
}
