/*
 * A ViewPager whose page changes animate over a fixed 1200 ms rather than the duration ViewPager
 * computes. Both constructors use reflection to swap the superclass's private scroller for a
 * FixedDurationScroller built on ViewPager's own static interpolator. If a field cannot be found
 * or set, the exception is logged and the stock scroller stays in place.
 */
package com.talvivex.android.libtc.slide.view.list.news;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.talvivex.android.libtc.common.ErLog;

import java.lang.reflect.Field;

public class NewsHeaderViewPager extends ViewPager {

    public NewsHeaderViewPager(Context context) {
        super(context);
        // Swap ViewPager's private scroller for one with a fixed, slower duration.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // The interpolator field is static, so get(null) reads it without an instance.
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            Scroller mViewPager = new FixedDurationScroller(getContext(),
                    (Interpolator) sInterpolator.get(null));
            mScroller.set(this, mViewPager);
        } catch (Exception e) {
            ErLog.exception(e);
        }
    }

    public NewsHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swap ViewPager's private scroller for one with a fixed, slower duration.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            Scroller mViewPager = new FixedDurationScroller(getContext(),
                    (Interpolator) sInterpolator.get(null));
            mScroller.set(this, mViewPager);
        } catch (Exception e) {
            ErLog.exception(e);
        }
    }

    private static class FixedDurationScroller extends Scroller {

        FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration ViewPager passes in is ignored, so a one-page and a multi-page jump
            // both take 1200 ms.
            super.startScroll(startX, startY, dx, dy, 1200);
        }
    }
}
