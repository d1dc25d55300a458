/*
 * Draws the 5, 10 and 20 moving-average lines over the main chart. beginDraw clears the paths,
 * drawPoint maps each positive average with mapToPixels and appends it, and endDraw strokes the
 * three lines. The filtering and path rules match the Bollinger bands, but with the primary MA
 * colors.
 */
package com.talvivex.android.libtc.chartn.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.KChartData;

/**
 * MA 移动平均线
 */
public class MaIndicator extends BlankIndicator {

    private final Paint ma5Paint;
    private final Paint ma10Paint;
    private final Paint ma20Paint;

    private Path ma5Path = new Path();
    private Path ma10Path = new Path();
    private Path ma20Path = new Path();

    public MaIndicator(RenderHost viewport) {
        super(viewport);
        Paint basePaint = getLinePaint();
        ma5Paint = new Paint(basePaint);
        ma10Paint = new Paint(basePaint);
        ma20Paint = new Paint(basePaint);
    }

    private void addMaPoint(Path path, float value, int index) {
        // NaN, zero and negative averages add no point. A line therefore starts at its first
        // positive average and bridges any later skipped entries with a straight segment.
        if (Float.isNaN(value) || value <= 1e-7f) {
            return; // ignore points below threshold
        }
        tmpPoint[0] = index + 0.5f;
        tmpPoint[1] = value;
        viewport.mapToPixels(tmpPoint);
        // The first point always opens the path; later points at x of -100 or less are skipped.
        if (path.isEmpty()) {
            path.moveTo(tmpPoint[0], tmpPoint[1]);
        } else if (tmpPoint[0] > -100) {
            path.lineTo(tmpPoint[0], tmpPoint[1]);
        }
    }

    public void beginDraw(Canvas canvas) {
        ma5Path.reset();
        ma10Path.reset();
        ma20Path.reset();
    }

    public void drawPoint(Canvas canvas, KChartData.Entry entry, int i, int pointLen, int viewType, Object... args) {
        addMaPoint(ma5Path, entry.ma5, i);
        addMaPoint(ma10Path, entry.ma10, i);
        addMaPoint(ma20Path, entry.ma20, i);
    }


    @Override
    public void setStyle(ChartConfig style) {
        super.setStyle(style);
        // A null style falls back to resource colors; otherwise the primary ma colors are used,
        // while BollIndicator takes the Alt ones.
        ma5Paint.setColor(
                style != null ?
                        style.ma5Color : resolveColor(R.color.chart_average_line_5)
        );
        ma10Paint.setColor(
                style != null ?
                        style.ma10Color : resolveColor(R.color.chart_average_line_10)
        );
        ma20Paint.setColor(
                style != null ?
                        style.ma20Color : resolveColor(R.color.chart_average_line_20)
        );
    }

    @Override
    public boolean onTouchStart(Canvas canvas, KChartData.Entry entry, int index, float x, float y) {
        return false;
    }

    public void endDraw(Canvas canvas) {
        canvas.drawPath(ma5Path, ma5Paint);
        canvas.drawPath(ma10Path, ma10Paint);
        canvas.drawPath(ma20Path, ma20Paint);
    }

    @Override
    public boolean onTouchEnd(Canvas canvas, KChartData.Entry entry, int index, float x, float y) {
        return false;
    }
}
