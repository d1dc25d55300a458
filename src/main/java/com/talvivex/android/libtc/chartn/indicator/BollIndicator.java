/*
 * Draws the Bollinger middle, upper and lower bands over the main chart. Each pass resets the
 * three paths in beginDraw, appends the entry's band values in drawPoint and strokes them in
 * endDraw. Unlike the sub-chart indicators, each point is mapped directly from its price value
 * with mapToPixels. The band paints reuse the alternate MA colors.
 */
package com.talvivex.android.libtc.chartn.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.KChartData;

/**
 * 布林线
 */
public class BollIndicator extends BlankIndicator {

    private final Paint bollMaPaint;
    private final Paint bollUpPaint;
    private final Paint bollDnPaint;

    private Path bollMaPath = new Path();
    private Path bollUpPath = new Path();
    private Path bollDnPath = new Path();

    public BollIndicator(RenderHost viewport) {
        super(viewport);
        Paint basePaint = getLinePaint();
        bollMaPaint = new Paint(basePaint);
        bollUpPaint = new Paint(basePaint);
        bollDnPaint = new Paint(basePaint);
    }

    private void addBollPoint(Path path, int index, float value) {
        // NaN, zero and negative values add no point, so each path begins at its first positive
        // value. A value skipped later leaves no gap, because the next valid point is joined to
        // the previous one.
        if (Float.isNaN(value) || value <= 1e-7f) {
            return; // ignore points below threshold
        }
        // index + 0.5 is the middle of the entry's slot, the same x the candle wick uses.
        tmpPoint[0] = index + 0.5f;
        tmpPoint[1] = value;
        viewport.mapToPixels(tmpPoint);
        // The first valid point always starts the path; later points at x of -100 or less are left
        // out.
        if (path.isEmpty()) {
            path.moveTo(tmpPoint[0], tmpPoint[1]);
        } else if (tmpPoint[0] > -100) {
            path.lineTo(tmpPoint[0], tmpPoint[1]);
        }
    }

    public void beginDraw(Canvas canvas) {
        bollMaPath.reset();
        bollUpPath.reset();
        bollDnPath.reset();
    }

    public void drawPoint(Canvas canvas, KChartData.Entry entry, int index, int pointLen, int viewType, Object... args) {
        addBollPoint(bollMaPath, index, entry.boll_ma);
        addBollPoint(bollUpPath, index, entry.boll_up);
        addBollPoint(bollDnPath, index, entry.boll_dn);
    }


    @Override
    public void setStyle(ChartConfig style) {
        super.setStyle(style);
        bollMaPaint.setColor(
                style != null ?
                        style.ma5ColorAlt : resolveColor(R.color.chart_average_line_5)
        );
        bollUpPaint.setColor(
                style != null ?
                        style.ma10ColorAlt : resolveColor(R.color.chart_average_line_10)
        );
        bollDnPaint.setColor(
                style != null ?
                        style.ma20ColorAlt : resolveColor(R.color.chart_average_line_20)
        );
    }

    @Override
    public boolean onTouchStart(Canvas canvas, KChartData.Entry entry, int index, float x, float y) {
        return false;
    }

    public void endDraw(Canvas canvas) {
        canvas.drawPath(bollMaPath, bollMaPaint);
        canvas.drawPath(bollUpPath, bollUpPaint);
        canvas.drawPath(bollDnPath, bollDnPaint);
    }

    @Override
    public boolean onTouchEnd(Canvas canvas, KChartData.Entry entry, int index, float x, float y) {
        return false;
    }
}
