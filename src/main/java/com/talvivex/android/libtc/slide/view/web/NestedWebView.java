/*
 * Lets a WebView act as a nested-scrolling child, so a scrolling parent can take part of each
 * vertical drag before and after the web content scrolls. Every NestedScrollingChild method
 * forwards to one NestedScrollingChildHelper. onTouchEvent starts a vertical nested scroll on
 * ACTION_DOWN and reports each ACTION_MOVE delta through pre-scroll and scroll dispatches. It
 * stops the nested scroll on ACTION_UP or ACTION_CANCEL. When the parent shifts the view in the
 * window, the events passed to the WebView are offset by the accumulated shift, so its own
 * scrolling sees steady coordinates.
 */
package com.talvivex.android.libtc.slide.view.web;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestedWebView extends ErWebView implements NestedScrollingChild {

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    /**
     * Field initializers run after super() returns and before the constructor body, so the helper
     * already exists when the constructor enables nested scrolling.
     */
    private NestedScrollingChildHelper nestedHelper = new NestedScrollingChildHelper(this);
    /**
     * Output arrays reused by every dispatch; index 1 holds the vertical value, meaning the view's
     * shift in the window or the amount the parent consumed.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    private int lastTouchY;
    /**
     * Sum of the window shifts the parent has caused during the current gesture; it is reset on
     * each ACTION_DOWN.
     */
    private int totalOffsetY;

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return  nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return  nestedHelper.dispatchNestedPreFling(velocityX,velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return  nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean returnValue = false;
        MotionEvent transformedEvent = MotionEvent.obtain(ev);
        final int action = MotionEventCompat.getActionMasked(transformedEvent);
        if (action == MotionEvent.ACTION_DOWN) {
            totalOffsetY = 0;
        }
        // The raw y is read before the copy is shifted, so lastTouchY and deltaY follow the finger
        // while only the event passed to super is adjusted.
        final int eventY = (int) transformedEvent.getY();
        transformedEvent.offsetLocation(0, totalOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(transformedEvent);
                lastTouchY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: last 500 and now 470 give 30. If the parent's
                // pre-scroll consumes 10, then 20 remain for the WebView and the post-scroll
                // report.
                int deltaY = lastTouchY - eventY;
                lastTouchY = eventY;
                // NestedPreScroll
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // A window shift moved the view under the finger, so the baseline is corrected
                    // and the event copy is moved back by the same amount.
                    deltaY -= scrollConsumed[1];
                    lastTouchY = eventY - scrollOffset[1];
                    transformedEvent.offsetLocation(0, -scrollOffset[1]);
                    totalOffsetY += scrollOffset[1];
                }
                returnValue = super.onTouchEvent(transformedEvent);
                // NestedScroll
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    // The remaining deltaY is reported as unconsumed so the parent can scroll by
                    // it. Any further window shift is folded into the event, totalOffsetY and
                    // lastTouchY in the same way.
                    transformedEvent.offsetLocation(0, scrollOffset[1]);
                    totalOffsetY += scrollOffset[1];
                    lastTouchY -= scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                returnValue = super.onTouchEvent(transformedEvent);
                stopNestedScroll();
                break;
            default:
                returnValue = super.onTouchEvent(transformedEvent);
                break;
        }
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }
}
