/*
 * Turns touches on the chart view into selection, horizontal scrolling, flinging and pinch zoom,
 * reported to a ChartInteractionListener. ChartView.dispatchTouchEvent first calls handleEvent,
 * which feeds a GestureDetector for long press and tap selection; while a long press lasts, the
 * view's default dispatch and so onTouch are skipped. Otherwise onTouch runs a state machine over
 * mode: a move past touch slop scrolls, two spread fingers zoom, and a fast release flings, driven
 * frame by frame by FlingScroller.
 */
package com.talvivex.android.libtc.chartn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.talvivex.android.libtc.common.ErLog;

/**
 * {@hide}
 */
@SuppressLint("ClickableViewAccessibility")
class ChartTouchHandler implements View.OnTouchListener {

    private ChartView view;
    private ChartInteractionListener listener;

    /**
     * Touch slop is the maximum distance allowed before registering scroll event.
     */
    private int touchSlop;
    /**
     * The minimum velocity for fling action.
     */
    private int minFlingVelocity;
    /**
     * The maximum velocity for fling action.
     */
    private int maxFlingVelocity;

    /**
     * Touch states: static is idle, press is a one-finger drag that scrolls, fling is momentum
     * after release, and zoom is a two-finger pinch.
     */
    private static final int MODE_STATIC = 0;
    private static final int MODE_PRESS = 1;
    private static final int MODE_FLING = 2;
    private static final int MODE_ZOOM = 3;
    private static final int INVALID_POINTER = -1;

    /**
     * Current touch state
     */
    private int mode = MODE_STATIC;

    /**
     * The span between two fingers pinch
     */
    private float pinchSpan = 1F;

    private FlingScroller scroller;
    private GestureDetector gestureDetector;

    private VelocityTracker velocityTracker;
    private float lastX, lastY;
    /**
     * Id of the pointer whose movement drives scrolling; it switches to another finger when this
     * one lifts.
     */
    private int activePointerId = INVALID_POINTER;

    /**
     * Set by the gesture detector: longPressing makes handleEvent consume events, and tapped makes
     * later moves drag the selection. Both reset on up or cancel.
     */
    private boolean longPressing = false;
    private boolean tapped = false;


    @SuppressWarnings("deprecation")
    ChartTouchHandler(ChartView view, ChartInteractionListener listener) {
        Context context = view.getContext();
        this.view = view;
        this.listener = listener;

        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        scroller = new FlingScroller(context);

        // The vibrator may be null, and the vibrate call is wrapped because it throws when the app
        // lacks the vibrate permission.
        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                longPressing = true;

                try {
                    if (vibrator != null) {
                        // The pattern waits 0 ms and then vibrates for 100 ms; repeat index -1
                        // plays it once.
                        vibrator.vibrate(new long[]{0, 100}, -1);
                    }
                } catch (Exception ex) {
                    ErLog.e("No vibrate permission.");
                }

                view.selectAt(e.getX(), e.getY(), true);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double taps are consumed with no action attached.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Marking tapped makes the following moves in handleEvent drag the selection.
                tapped = true;
                view.clearSelection(false);
                view.moveSelectionTo(e.getX(), e.getY(), true);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * Samples are cleared rather than recycled, so the same tracker serves the next gesture; a
     * redraw is posted 100 ms later.
     */
    private void resetVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        }

        view.postInvalidateDelayed(100L);
    }

    /**
     * Only a real change acts, and leaving fling mode stops the scroller; this is how a new touch
     * catches a moving chart.
     */
    private void setMode(int nextMode) {
        if (nextMode != mode) {
            mode = nextMode;

            if (mode != MODE_FLING) {
                scroller.stop();
            }

        }
    }

    /**
     * Example with minimum 50 and maximum 8000: (30, 9000) becomes (0, 8000), so a fling starts.
     * Two values below the minimum start nothing, and false tells the caller to go static.
     * FlingScroller uses only velocityX.
     */
    private boolean fling(int velocityX, int velocityY) {
        // clear values that are under the minimum threshold
        velocityX = Math.abs(velocityX) < minFlingVelocity ? 0 : velocityX;
        velocityY = Math.abs(velocityY) < minFlingVelocity ? 0 : velocityY;

        // fling only if a velocity is left
        boolean wantScroll = velocityX != 0 || velocityY != 0;
        if (wantScroll) {
            // enforce maxVelocity
            velocityX = Math.max(-maxFlingVelocity, Math.min(velocityX, maxFlingVelocity));
            velocityY = Math.max(-maxFlingVelocity, Math.min(velocityY, maxFlingVelocity));
            scroller.fling(velocityX, velocityY);
        }
        return wantScroll;
    }

    /**
     * Euclidean distance between the first two pointers, so the event needs at least two; (0,0)
     * and (30,40) give 50.
     */
    private float pinchSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Handles a {@link MotionEvent}
     */
    boolean handleEvent(MotionEvent event) {
        // The detector sees every event before the switch, so the long-press and tap flags are
        // current.
        gestureDetector.onTouchEvent(event);

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_MOVE:
                final float x = event.getX(), y = event.getY();

                // During a long press, moves keep selecting at the finger; other moves call
                // clearSelection.
                if (longPressing) {
                    view.selectAt(x, y, true);
                } else {
                    view.clearSelection(false);
                }

                // After a tap, moves shift the pressed point without an immediate redraw;
                // otherwise endDrag clears the press.
                if (tapped) {
                    view.moveSelectionTo(x, y, false);
                } else {
                    view.endDrag(false);
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressing = false;
                tapped = false;
                break;
        }
        // True during a long press makes ChartView skip its default dispatch, so onTouch does not
        // scroll. The flags reset first on up or cancel, so those events still reach onTouch.
        return longPressing;
    }

    /**
     * Drives a fling one animation frame at a time: each run advances the scroller, reports the x
     * change since the previous frame and reposts itself.
     */
    private class FlingScroller implements Runnable {
        private ScrollerCompat scroller;
        private int lastX;

        FlingScroller(Context context) {
            scroller = ScrollerCompat.create(context);
        }

        void postStep() {
            // Removing first keeps at most one pending step queued.
            view.removeCallbacks(this);
            ViewCompat.postOnAnimation(view, this);
        }

        void fling(int velocityX, int velocityY) {
            setMode(MODE_FLING);
            lastX = 0;
            // Starts at 0 with unbounded x and y pinned to 0, so only horizontal momentum exists;
            // resetting lastX keeps the first delta relative to 0.
            scroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            postStep();
        }

        void stop() {
            view.removeCallbacks(this);
            scroller.abortAnimation();
        }

        @Override
        public void run() {
            final ScrollerCompat scroller = this.scroller;
            scroller.computeScrollOffset();

            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            // Example: positions 0, 35 and 60 report deltas of 35 and then 25.
            final int dx = x - lastX;
            lastX = x;

            listener.onScroll(dx, 0);

            view.postRedraw();
            // The fling continues only while the listener allows it and the scroller is still
            // moving.
            if (listener.canFling()) {
                if (!scroller.isFinished()) {
                    postStep();
                }
            }
        }
    }

    /**
     * Handles scrolling, flinging and pinch zoom.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keeps the up event from being added twice, since ACTION_UP adds it itself before
        // computing velocity.
        boolean velocityTrackerNotPassedToParent = false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        // A copy goes to the velocity tracker and is recycled at the end.
        MotionEvent vtev = MotionEvent.obtain(event);

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel.
                lastX = (int) (event.getX() + 0.5f);
                lastY = (int) (event.getY() + 0.5f);

                // Touching during a fling switches to press, which stops the scroller.
                if (mode == MODE_FLING) {
                    setMode(MODE_PRESS);
                }

                break;
            case MotionEvent.ACTION_MOVE: {
                final int index = event.findPointerIndex(activePointerId);
                // A move that no longer contains the active pointer is ignored.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (event.getX(index) + 0.5f);
                final int y = (int) (event.getY(index) + 0.5f);
                // dx is positive when the finger moves left.
                float dx = lastX - x;

                if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
                    float pinchSpacing = pinchSpacing(event);
                    // Scale is relative to the spacing at pinch start, because pinchSpan is set
                    // only on pointer down: 200 then 300 gives 1.5. The focus is the active
                    // pointer.
                    float scale = pinchSpacing / pinchSpan;
                    listener.onZoom(scale, x, y);
                    view.redraw();
                }

                if (mode != MODE_PRESS && mode != MODE_ZOOM) {
                    boolean startScroll = false;

                    // Example with slop 8: a 20 px move left gives dx 20, trimmed to 12 so
                    // scrolling starts without a jump. Within the slop lastX is not updated, so
                    // the distance adds up from the down point.
                    if (Math.abs(dx) > touchSlop) {
                        if (dx > 0) {
                            dx -= touchSlop;
                        } else {
                            dx += touchSlop;
                        }
                        startScroll = true;
                    }
                    if (startScroll) {
                        setMode(MODE_PRESS);
                    }
                }

                if (mode == MODE_PRESS) {
                    lastX = x;
                    lastY = y;
                    listener.onScroll(dx, 0);
                    view.postRedraw();
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = MotionEventCompat.getActionIndex(event);
                int pointerId = event.getPointerId(index);

                if (pointerId == activePointerId) {
                    // Pick a new pointer to pick up the slack.
                    final int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = (int) (event.getX(newIndex) + 0.5f);
                    lastY = (int) (event.getY(newIndex) + 0.5f);
                }
                if (mode == MODE_ZOOM) {
                    view.redraw();
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                pinchSpan = pinchSpacing(event);
                // A spacing of 10 px or less does not start a zoom.
                if (pinchSpan > 10) {
                    setMode(MODE_ZOOM);
                    listener.onZoomStart();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                resetVelocityTracker();

                setMode(MODE_STATIC);

                break;
            }
            case MotionEvent.ACTION_UP: {
                velocityTracker.addMovement(vtev);
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Velocities are negated to match the sign of dx, so a leftward swipe gives a
                // positive velocity, just as a leftward drag gives a positive dx.
                final float velocityX = -VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);
                final float velocityY = -VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId);

                // Zero velocity, or velocity below the fling threshold, returns to static mode;
                // otherwise the mode stays fling.
                if ((velocityX == 0 && velocityY == 0) || !fling((int) velocityX, (int) velocityY)) {
                    setMode(MODE_STATIC);
                }
                resetVelocityTracker();
                velocityTrackerNotPassedToParent = true;

                break;
            }
        }

        if (!velocityTrackerNotPassedToParent) {
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();

        return true;
    }
}
