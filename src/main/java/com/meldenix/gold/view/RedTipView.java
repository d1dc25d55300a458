/*
 * FrameLayout that draws its children first and then, while tipVisible is set, a red dot 4 dp in
 * radius on top of them.
 */
package com.meldenix.gold.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meldenix.gold.R;

/**
 * Wraps a view and, while the tip is visible, draws a small red dot at its top right corner.
 */
public class RedTipView extends FrameLayout {

    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tipRadius;
    private boolean tipVisible;

    public RedTipView(Context context) {
        this(context, null);
    }

    public RedTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipPaint.setColor(ContextCompat.getColor(context, R.color.cmb_red));
        tipRadius = 4 * getResources().getDisplayMetrics().density;
        // Clears the skip-drawing flag that ViewGroups set by default, so this view takes part in
        // drawing even without a background.
        setWillNotDraw(false);
    }

    public void setTipVisible(boolean visible) {
        tipVisible = visible;
        // invalidate requests a redraw, so the change shows at once.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tipVisible) {
            // The center is one radius in from the right and top edges, so the whole dot stays
            // inside the bounds at the corner; 4 dp is 12 px at density 3.
            canvas.drawCircle(getWidth() - tipRadius, tipRadius, tipRadius, tipPaint);
        }
    }
}
