/*
 * The page step is a Runnable that reposts itself every INTERVAL_MILLIS. startAutoScroll sets a
 * flag and posts the Runnable, detaching removes it, and reattaching posts it again while the flag
 * is set.
 */
package com.meltara.plugin.information.ui.choice.fast;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that, once startAutoScroll is called, moves to the next page every few seconds and
 * wraps from the last page to the first. Scrolling stops when the view leaves the window.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL_MILLIS = 3000L;

    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps the last page to the first: with 3 pages, page 2 goes to (2 +
                // 1) % 3 = 0. With no adapter or a single page nothing moves, but the task keeps
                // reposting.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps a single pending task when this is called again or from
        // onAttachedToWindow.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, INTERVAL_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
