/*
 * Draws the KDJ K, D and J lines in the sub-chart, with the same per-pass path scheme as the BIAS
 * lines. The points are mapped through mapToOverlay, with maxKdjMagnitude as the shift. beginDraw
 * clears the paths, drawPoint adds one point per line for each entry, and endDraw strokes them.
 * The paints stay transparent until setStyle sets their colors.
 */
package com.talvivex.android.libtc.chartn.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.KChartData;

/**
 * KDJ 随机指标
 */
public class KdjIndicator extends NullIndicator {

    private final Paint kPaint;
    private final Paint dPaint;
    private final Paint jPaint;

    private Path kPath = new Path();
    private Path dPath = new Path();
    private Path jPath = new Path();

    public KdjIndicator(RenderHost viewport) {
        super(viewport);
        Paint basePaint = getLinePaint();
        kPaint = new Paint(basePaint);
        dPaint = new Paint(basePaint);
        jPaint = new Paint(basePaint);
    }

    /**
     * The y value is shifted by maxKdjMagnitude before mapToOverlay, then flipped against the sub-chart
     * bottom. The x value comes from the candle position. Points left of -100px are skipped,
     * except for the first point.
     */
    private void addKdjPoint(Path path, int index, float value, float[] position) {
        tmpPoint[0] = index + 0.5f;
        // Example: with maxKdjMagnitude 50, a J of -20 is passed as 30 and a K of 80 as 130. No
        // NaN check is made, so every value adds a point.
        tmpPoint[1] = viewport.getConfig().maxKdjMagnitude + value;
        viewport.mapToOverlay(tmpPoint);
        tmpPoint[1] = viewport.getSubRect().bottom - tmpPoint[1];
        if (path.isEmpty()) {
            path.moveTo(position[0], tmpPoint[1]);
        } else if (position[0] > -100) {
            path.lineTo(position[0], tmpPoint[1]);
        }
    }

    public void beginDraw(Canvas canvas) {
        kPath.reset();
        dPath.reset();
        jPath.reset();
    }

    public void drawPoint(Canvas canvas, KChartData.Entry entry, int index, int pointLen, int viewType, Object... args) {
        // args[1] must be a float[] with the candle x at element 0. All three lines share it, so
        // their points line up with the candles.
        float[] candlePos = (float[]) args[1];
        addKdjPoint(kPath, index, entry.kdj_K, candlePos);
        addKdjPoint(dPath, index, entry.kdj_D, candlePos);
        addKdjPoint(jPath, index, entry.kdj_J, candlePos);
    }


    @Override
    public void setStyle(ChartConfig style) {
        super.setStyle(style);
        // A null style falls back to resource colors.
        kPaint.setColor(
                style != null ?
                        style.kdjKColor : resolveColor(R.color.chart_kdj_k)
        );
        dPaint.setColor(
                style != null ?
                        style.kdjDColor : resolveColor(R.color.chart_kdj_d)
        );
        jPaint.setColor(
                style != null ?
                        style.kdjJColor : resolveColor(R.color.chart_kdj_j)
        );
    }

    @Override
    public boolean onTouchStart(Canvas canvas, KChartData.Entry entry, int index, float touchX, float touchY) {
        return false;
    }

    public void endDraw(Canvas canvas) {
        // J is stroked last and lies on top.
        canvas.drawPath(kPath, kPaint);
        canvas.drawPath(dPath, dPaint);
        canvas.drawPath(jPath, jPaint);
    }

    @Override
    public boolean onTouchEnd(Canvas canvas, KChartData.Entry entry, int index, float touchX, float touchY) {
        return false;
    }
}
