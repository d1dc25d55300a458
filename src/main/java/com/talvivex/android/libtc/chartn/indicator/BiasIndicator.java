/*
 * Draws the three BIAS lines (6, 12 and 24) in the sub-chart. beginDraw empties the three paths,
 * drawPoint appends one point to each path for every entry, and endDraw strokes them, so the paths
 * hold only the current pass. Colors come from setStyle; until it is called, the copied paints
 * keep the shared transparent color.
 */
package com.talvivex.android.libtc.chartn.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.KChartData;

public class BiasIndicator extends NullIndicator {

    private final Paint paint6;
    private final Paint paint12;
    private final Paint paint24;

    private Path bias6Path  = new Path();
    private Path bias12Path = new Path();
    private Path bias24Path = new Path();

    public BiasIndicator(RenderHost viewport) {
        super(viewport);
        Paint basePaint = getLinePaint();
        paint6 = new Paint(basePaint);
        paint12 = new Paint(basePaint);
        paint24 = new Paint(basePaint);
    }

    /**
     * The y value is shifted by maxBiasMagnitude before mapToVolume, then flipped against the sub-chart
     * bottom. The x value is taken from the candle position, not from the mapped point. Points
     * left of -100px are skipped, except for the first point.
     */
    private void addBiasPoint(Path path, int index, float biasValue, float[] position) {
        tmpPoint[0] = index + 0.5f;
        // Example: with maxBiasMagnitude 12, a bias of -5 is passed to the mapping as 7 and a bias
        // of 5 as 17.
        tmpPoint[1] = viewport.getConfig().maxBiasMagnitude + biasValue;
        viewport.mapToVolume(tmpPoint);
        tmpPoint[1] = viewport.getSubRect().bottom - tmpPoint[1];

        if (path.isEmpty()) {
            path.moveTo(position[0], tmpPoint[1]);
        } else if (position[0] > -100) {
            path.lineTo(position[0], tmpPoint[1]);
        }
    }

    public void beginDraw(Canvas canvas) {
        bias6Path.reset();
        bias12Path.reset();
        bias24Path.reset();
    }

    public void drawPoint(Canvas canvas, KChartData.Entry entry, int index, int pointLen, int viewType, Object... args) {
        // args[1] must be a float[] with the candle x at element 0; a shorter varargs array or
        // another type throws. Bias values are not checked for NaN, so every entry adds a point to
        // each path.
        float[] candlePos = (float[]) args[1];
        addBiasPoint(bias6Path, index, entry.bias_6, candlePos);
        addBiasPoint(bias12Path, index, entry.bias_12, candlePos);
        addBiasPoint(bias24Path, index, entry.bias_24, candlePos);
    }

    @Override
    public void setStyle(ChartConfig style) {
        super.setStyle(style);
        // A null style falls back to resource colors; either way this replaces the transparent
        // color copied from the shared paint.
        paint6.setColor(
                style != null ?
                        style.bias6Color : resolveColor(R.color.chart_bias_6)
        );
        paint12.setColor(
                style != null ?
                        style.bias12Color : resolveColor(R.color.chart_bias_12)
        );
        paint24.setColor(
                style != null ?
                        style.bias24Color : resolveColor(R.color.chart_bias_24)
        );
    }

    @Override
    public boolean onTouchStart(Canvas canvas, KChartData.Entry entry, int index, float touchX, float touchY) {
        return false;
    }

    public void endDraw(Canvas canvas) {
        // Drawn in the order 6, 12, 24, so later lines cover earlier ones where they cross.
        canvas.drawPath(bias6Path, paint6);
        canvas.drawPath(bias12Path, paint12);
        canvas.drawPath(bias24Path, paint24);
    }

    @Override
    public boolean onTouchEnd(Canvas canvas, KChartData.Entry entry, int index, float touchX, float touchY) {
        return false;
    }
}
