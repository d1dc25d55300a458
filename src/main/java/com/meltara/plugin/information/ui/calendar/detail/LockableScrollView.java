/*
 * A ScrollView with a flag that, when false, short-circuits both touch handlers before ScrollView
 * sees the event.
 */
package com.meltara.plugin.information.ui.calendar.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling by touch can be switched off; scrollBy still works.
 */
public class LockableScrollView extends ScrollView {
    private boolean scrollingEnabled = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, returning false without calling super never starts a drag. Touches go on
        // to the children inside.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, this also returns false, so the view does not consume the gesture.
        return scrollingEnabled && super.onTouchEvent(ev);
    }
}
