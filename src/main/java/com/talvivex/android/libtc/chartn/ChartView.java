/*
 * Draws the chart by delegating layout, data and drawing to a renderer that is also the touch
 * handler's interaction listener, so gestures change renderer state and then ask this view to
 * redraw. Data and config are stored here, and reloadData pushes config, bounds and data into the
 * renderer whenever data, size or mode changes. In time mode a repeating animator feeds a size
 * value to the renderer on every frame; it is cancelled on detach and restarted on reattach.
 */
package com.talvivex.android.libtc.chartn;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvivex.android.libtc.WebApp;

/**
 * <p/>
 * View that draws a K-line chart.
 */
public class ChartView extends View {
    /**
     * Responsible for touch and gesture handling.
     */
    private ChartTouchHandler touchHandler;
    /**
     * The area the chart is laid out in.
     */
    private RectF bounds;
    /**
     * The core renderer used for chart rendering.
     */
    private KChartView renderer;

    private KChartData data;
    private ChartConfig dataAttrs;
    private ValueAnimator animator;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor the bounds, renderer and touch handler are left null.
        if (!isInEditMode()) {
            bounds = new RectF();
            renderer = new KChartView();

            ChartTouchHandler touchHandler = new ChartTouchHandler(this, renderer);
            setOnTouchListener(touchHandler);
            this.touchHandler = touchHandler;
        }
    }

    public void refresh() {
        renderer.resetScroll();
        redraw();
    }

    public void selectAt(float x, float y, boolean invalidate) {
        renderer.setFocusIndex(x, y);
        if (invalidate) redraw();
    }

    public void setMode(int mode) {
        renderer.setRealTimeCount(mode);
    }

    /**
     * Swaps the current data with the given one, or sets it if there is none yet.
     *
     * @param data New data.
     */
    public void updateData(KChartData data) {
        // The first data goes through setData for a full reload and redraw. Later data only
        // replaces the renderer's data, and refresh resets the scroll and redraws only when the
        // renderer reports it is at the start.
        if (this.data == null) {
            setData(data);
            return;
        }
        this.data = data;
        renderer.setData(data);
        if (renderer.isAtStart()) refresh();
    }

    public void setDisplayMode(MainIndicator type) {
        renderer.setMainChartType(type);

        // Time mode turns the sub chart off, reloads without a redraw and starts the dot
        // animation, whose updates redraw.
        if (type == MainIndicator.Time) {
            setLayoutBounds(false);
            reloadData(false);
            startAnimation();
        } else {
            redraw();
        }
    }

    public void setListener(SubIndicator type) {
        renderer.setSubChartType(type);
        redraw();
    }

    public void setExtra(Object extra) {
        renderer.setTimeText(extra);
    }

    public void setLayoutBounds(boolean withAnimation) {
        renderer.setSubChartEnabled(withAnimation, bounds);
        redraw();
    }

    public void redraw() {
        invalidate();
    }

    public void moveSelectionTo(float x, float y, boolean invalidate) {
        renderer.onPress(x, y);
        if (invalidate) redraw();
    }

    public void reloadData(boolean invalidate) {
        // Style is applied before layout and layout before data; with no data the call does
        // nothing.
        if (data == null) return;
        renderer.setStyle(dataAttrs);
        renderer.layout(bounds);
        renderer.setData(data);
        if (invalidate) redraw();
    }

    public void postRedraw() {
        // On API 16 and later the invalidate lands on the next animation frame; earlier versions
        // approximate this with a 10 ms delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            postInvalidateDelayed(10);
        }
    }

    public void clearSelection(boolean invalidate) {
        renderer.resetScroll();
        if (invalidate) redraw();
    }

    public void startAnimation() {
        // The flash dot radius swings between 0 and 4 dp in pixels, 1500 ms each way, repeating
        // indefinitely.
        int maxBias = (int) WebApp.sharedInstance().resFunc().covertDpToPixelByDensity(4);

        // Cancelling the previous animator keeps a single animator updating the renderer.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(0, maxBias);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int idx = (Integer) animation.getAnimatedValue();
                renderer.setSize(idx);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts an animator that was cancelled in onDetachedFromWindow.
        if (animator != null && !animator.isStarted()) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    public void endDrag(boolean invalidate) {
        renderer.clearPress();
        if (invalidate) redraw();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the touch handler consumes a long press, the default dispatch and so the
        // OnTouchListener are skipped.
        return touchHandler.handleEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until data has been set.
        if (data != null) {
            renderer.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Bounds are null in edit mode; otherwise the renderer is laid out again at the new size.
        if (bounds != null) {
            bounds.set(0f, 0f, w, h);
            reloadData(false);
        }
    }

    // ------------------------------------------------
    //
    // Methods to set/get data and their attributes.
    //
    // ------------------------------------------------

    public void setChartDataAttrs(ChartConfig attrs) {
        // Only stored here; the config takes effect at the next reloadData.
        dataAttrs = attrs;
    }

    public void setData(KChartData data) {
        this.data = data;
        reloadData(true);
    }

    public void setTypeTitle(String title) {
        renderer.setTag(title);
    }

}
