/*
 * Adds rubber-band overscroll to NestedScrollView. When content is at its top or bottom, further
 * dragging shifts the view by a third of the finger travel, and on release a spring pulls it back
 * to zero. onTouchEvent routes moves to handleMove and up or cancel to finishTouch, with
 * touchStartY carrying the drag origin between them. An optional ScrollViewListener hears pulls
 * and releases from the bottom edge.
 */
package com.meldenix.gold.ui.home;

import android.content.Context;
import android.support.animation.FloatPropertyCompat;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meldenix.gold.common.util.LogUtil;

public final class HomeScrollView extends NestedScrollView {

    private ScrollViewListener scrollViewListener;
    /**
     * Holds the raw screen Y where the current overscroll began. 0 means not yet recorded, so an
     * origin at raw Y 0 is recorded again on the next move.
     */
    private float touchStartY;
    private final SpringAnimation springAnimation;

    public HomeScrollView(final Context context) {
        this(context, null, 0, 6, null);
    }

    public HomeScrollView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Default-argument bridge: bit 2 of mask replaces attrs with null, and bit 4 replaces
     * defStyleAttr with 0. The one-argument constructor passes 6 (both bits) and the two-argument
     * one passes 4 (style only).
     */
    public HomeScrollView(Context context, AttributeSet attrs, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public HomeScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.springAnimation = new SpringAnimation(this, (FloatPropertyCompat)SpringAnimation.TRANSLATION_Y, 0.0f);
        SpringForce spring = this.springAnimation.getSpring();
        // Stiffness 100 with damping ratio 0.5 gives an underdamped spring that overshoots
        // slightly before settling at 0.
        spring.setStiffness(100.0f);
        spring = this.springAnimation.getSpring();
        spring.setDampingRatio(0.5f);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL, and 2 is ACTION_MOVE. Everything else,
        // including ACTION_DOWN, is only logged and passed on.
        switch (motionEvent.getAction()) {
            default: {
                LogUtil.debug("home news nested scroll view ignore case:" + motionEvent.getAction());
                break;
            }
            case 3:
            case 1: {
                this.finishTouch();
                break;
            }
            case 2: {
                // A consumed move never reaches NestedScrollView, so normal scrolling pauses while
                // the view is offset.
                if (this.handleMove(motionEvent)) {
                    return true;
                }
                break;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    private final void finishTouch() {
        // Only an offset view animates. The -160 threshold matches the pull-up threshold in
        // handleMove, and both release callbacks fire, top first.
        if (this.getTranslationY() != 0.0f) {
            this.springAnimation.start();
            if (this.getTranslationY() <= -160.0f) {
                this.notifyReleaseTop();
                this.notifyReleaseBottom();
            }
        }
        this.touchStartY = 0.0f;
    }

    // 在顶部或底部越界拖动时，按拖动距离的三分之一平移视图
    private final boolean handleMove(final MotionEvent motionEvent) {
        // At the top edge, a downward drag gives a positive offset: starting at raw Y 500 and
        // moving to 800 gives translationY 100. Dragging back above the origin cancels the spring,
        // zeroes the offset and lets the parent scroll.
        if (this.getScrollY() <= 0) {
            if (this.touchStartY == 0.0f) {
                this.touchStartY = motionEvent.getRawY();
            }
            if (motionEvent.getRawY() - this.touchStartY > 0) {
                this.setTranslationY((motionEvent.getRawY() - this.touchStartY) / 3);
                return true;
            }
            this.springAnimation.cancel();
            this.setTranslationY(0.0f);
        }
        else {
            // The bottom edge is reached when the visible bottom meets the measured height of the
            // child at index 0, which must exist.
            final int visibleBottom = this.getScrollY() + this.getHeight();
            final int measuredHeight = this.getChildAt(0).getMeasuredHeight();
            if (visibleBottom >= measuredHeight) {
                if (this.touchStartY == 0.0f) {
                    this.touchStartY = motionEvent.getRawY();
                }
                if (motionEvent.getRawY() - this.touchStartY < 0) {
                    this.setTranslationY((motionEvent.getRawY() - this.touchStartY) / 3);
                    // Upward drags give negative offsets. From an origin of 900, moving to 600
                    // gives -100, above -160, so onPullDown fires; moving to 300 gives -200, so
                    // onPullUp fires. Either way the move is consumed.
                    if (this.getTranslationY() > -160.0f) {
                        this.notifyPullDown();
                        return true;
                    }
                    this.notifyPullUp();
                    return true;
                }
                else {
                    this.springAnimation.cancel();
                    this.setTranslationY(0.0f);
                }
            }
        }
        return false;
    }

    private final void notifyReleaseTop() {
        if (this.scrollViewListener != null) {
            final ScrollViewListener scrollViewListener = this.scrollViewListener;
            scrollViewListener.onReleaseTop();
        }
    }

    private final void notifyPullUp() {
        if (this.scrollViewListener != null) {
            final ScrollViewListener scrollViewListener = this.scrollViewListener;
            scrollViewListener.onPullUp();
        }
    }

    private final void notifyPullDown() {
        if (this.scrollViewListener != null) {
            final ScrollViewListener scrollViewListener = this.scrollViewListener;
            scrollViewListener.onPullDown();
        }
    }

    private final void notifyReleaseBottom() {
        if (this.scrollViewListener != null) {
            final ScrollViewListener scrollViewListener = this.scrollViewListener;
            scrollViewListener.onReleaseBottom();
        }
    }

    /**
     * The listener is optional: each notify method checks for null and drops the event when none
     * is set.
     */
    public final void setScrollViewListener(final ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener
    {
        void onPullDown();

        void onPullUp();

        void onReleaseBottom();

        void onReleaseTop();
    }
}
