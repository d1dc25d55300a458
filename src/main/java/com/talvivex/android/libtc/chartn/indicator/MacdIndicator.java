/*
 * Draws the MACD histogram and the DIF and DEA lines. drawPoint paints each histogram bar at once,
 * while the DIF and DEA points collect in paths that endDraw strokes, so the bars lie beneath the
 * lines. The bars use args[0] and the lines args[1], both float[] positions. All heights are
 * measured from viewport.getBottomOffset() as the zero line.
 */
package com.talvivex.android.libtc.chartn.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.KChartData;

/**
 * MACD 指数平滑异同平均线
 */
public class MacdIndicator extends NullIndicator {

    private final Paint barPaint;
    private final Paint difPaint;
    private final Paint deaPaint;

    private Path difPath = new Path();
    private Path deaPath = new Path();

    private float[] barPoint = new float[2];

    public MacdIndicator(RenderHost viewport) {
        super(viewport);
        Paint basePaint = getLinePaint();
        barPaint = new Paint(basePaint);
        barPaint.setStyle(Paint.Style.FILL);
        difPaint = new Paint(basePaint);
        deaPaint = new Paint(basePaint);
    }

    private void drawMacdBar(Canvas canvas, KChartData.Entry entry, float[] position) {
        // Only y is mapped; x is set to 0 because the bar's horizontal extent comes from the
        // position array.
        barPoint[0] = 0;
        barPoint[1] = entry.macd;
        viewport.mapToMainChart(barPoint);

        float zeroLine = viewport.getBottomOffset();
        // Two fifths of the slot are trimmed from each side: position[0] 100 and position[2] 110
        // give a padding of 4 and a bar from 104 to 106.
        float paddingX = (position[2] - position[0]) / 5 * 2;

        // A mapped value above 1e-7 is drawn upward from the zero line in the rising color.
        // Anything else, including zero, is negated and drawn downward in the falling color, so a
        // zero value gives a zero-height bar.
        if (barPoint[1] > 1e-7) {
            barPaint.setColor(
                    style != null ?
                            style.candleAscColorAlt : resolveColor(R.color.chart_candle_asc)
            );

            canvas.drawRect(
                    position[0] + paddingX, zeroLine - barPoint[1],
                    position[2] - paddingX, zeroLine,
                    barPaint
            );
        } else {
            barPaint.setColor(
                    style != null ?
                            style.candleDesColorAlt : resolveColor(R.color.chart_candle_des)
            );
            barPoint[1] = -barPoint[1];
            canvas.drawRect(
                    position[0] + paddingX, zeroLine,
                    position[2] - paddingX, zeroLine + barPoint[1],
                    barPaint
            );
        }
    }

    private void addLinePoint(Path path, int index, float value, float[] position) {
        tmpPoint[0] = index + 0.5f;
        tmpPoint[1] = value;
        viewport.mapToMainChart(tmpPoint);
        float zeroLine = viewport.getBottomOffset();
        // The mapped value is measured up from the zero line, matching the bar heights.
        tmpPoint[1] = zeroLine - tmpPoint[1];
        if (path.isEmpty()) {
            path.moveTo(position[0], tmpPoint[1]);
        } else if (position[0] > -100) {
            path.lineTo(position[0], tmpPoint[1]);
        }
    }

    public void beginDraw(Canvas canvas) {
        difPath.reset();
        deaPath.reset();
    }

    public void drawPoint(Canvas canvas, KChartData.Entry entry, int i, int pointLen, int viewType, Object... args) {
        // args[0] needs left and right edges at elements 0 and 2, and args[1] needs the line x at
        // element 0.
        float[] barPos = (float[]) args[0];
        float[] linePos = (float[]) args[1];
        drawMacdBar(canvas, entry, barPos);
        addLinePoint(deaPath, i, entry.dea, linePos);
        addLinePoint(difPath, i, entry.dif, linePos);
    }


    @Override
    public void setStyle(ChartConfig style) {
        super.setStyle(style);
        difPaint.setColor(
                style != null ?
                        style.macdDifColor : resolveColor(R.color.chart_macd_dif)
        );
        deaPaint.setColor(
                style != null ?
                        style.macdDeaColorAlt : resolveColor(R.color.chart_macd_dea)
        );
    }

    @Override
    public boolean onTouchStart(Canvas canvas, KChartData.Entry entry, int index, float touchX, float touchY) {
        return false;
    }

    public void endDraw(Canvas canvas) {
        canvas.drawPath(difPath, difPaint);
        canvas.drawPath(deaPath, deaPaint);
    }

    @Override
    public boolean onTouchEnd(Canvas canvas, KChartData.Entry entry, int index, float touchX, float touchY) {
        return false;
    }
}
