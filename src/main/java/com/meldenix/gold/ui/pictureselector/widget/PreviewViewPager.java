/*
 * A ViewPager whose touch handling swallows exceptions thrown by the base class. onTouchEvent
 * catches any Exception and onInterceptTouchEvent catches only IllegalArgumentException; each
 * prints the stack trace and reports the event as not handled.
 */
package com.meldenix.gold.ui.pictureselector.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;

public final class PreviewViewPager extends ViewPager {
    public PreviewViewPager(@NotNull Context context) {
        super(context);
    }

    public PreviewViewPager(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(@NotNull MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning false tells the parent the event was neither consumed nor intercepted, so
            // the failed gesture is dropped instead of the exception propagating.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NotNull MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
