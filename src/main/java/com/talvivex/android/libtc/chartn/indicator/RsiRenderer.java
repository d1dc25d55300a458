/*
 * Draws three RSI lines, for periods 6, 12 and 24, in the lower panel. beginDraw empties the
 * paths, each drawPoint adds one point to each path using the x value from its extra arguments,
 * and endDraw strokes each path in its own colour. Touch events are never handled here.
 */
package com.talvivex.android.libtc.chartn.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.KChartData;

public class RsiRenderer extends NullIndicator {

    private final Paint rsi6Paint;
    private final Paint rsi12Paint;
    private final Paint rsi24Paint;

    private Path rsi6Path = new Path();
    private Path rsi12Path = new Path();
    private Path rsi24Path = new Path();

    public RsiRenderer(RenderHost renderHost) {
        super(renderHost);

        Paint base = getLinePaint();

        rsi6Paint = new Paint(base);

        rsi12Paint = new Paint(base);

        rsi24Paint = new Paint(base);
    }

    /**
     * The x coordinate comes from baseLine[0], not from the index; the index is mapped with the
     * value only to obtain the lower-panel y.
     */
    private void addPathPoint(Path path, int index, float value, float[] baseLine) {
        tmpPoint[0] = index + 0.5f;
        tmpPoint[1] = value;

        viewport.mapToSubChart(tmpPoint);

        // measure the y coordinate from the bottom of the sub chart
        tmpPoint[1] = viewport.getSubRect().bottom - tmpPoint[1];

        // The first value starts the path at baseLine[0]; later values are joined only while
        // baseLine[0] is greater than -100.
        if (path.isEmpty()) {
            path.moveTo(baseLine[0], tmpPoint[1]);
        } else if (baseLine[0] > -100){
            path.lineTo(baseLine[0], tmpPoint[1]);
        }
    }

    @Override
    public void beginDraw(Canvas canvas) {
        rsi6Path.reset();
        rsi12Path.reset();
        rsi24Path.reset();
    }

    @Override
    public void drawPoint(Canvas canvas, KChartData.Entry entry, int index, int start, int end, Object... args) {
        // The second extra argument must be a float[] whose first element is the pixel x for this
        // entry.
        float[] baseLine = (float[]) args[1];
        addPathPoint(rsi6Path, index, entry.rsi_6, baseLine);
        addPathPoint(rsi12Path, index, entry.rsi_12, baseLine);
        addPathPoint(rsi24Path, index, entry.rsi_24, baseLine);
    }

    @Override
    public void setStyle(ChartConfig style) {
        super.setStyle(style);
        rsi6Paint.setColor(style != null ? style.rsi6Color : resolveColor(R.color.chart_rsi_6));

        rsi12Paint.setColor(style != null ? style.rsi12Color : resolveColor(R.color.chart_rsi_12));

        rsi24Paint.setColor(style != null ? style.rsi24Color : resolveColor(R.color.chart_rsi_24));
    }

    @Override
    public boolean onTouchStart(Canvas canvas, KChartData.Entry entry, int index, float x, float y) {
        // Returning false lets the caller treat the touch as unhandled by this renderer.
        return false;
    }

    @Override
    public void endDraw(Canvas canvas) {
        canvas.drawPath(rsi6Path, rsi6Paint);
        canvas.drawPath(rsi12Path, rsi12Paint);
        canvas.drawPath(rsi24Path, rsi24Paint);
    }

    @Override
    public boolean onTouchEnd(Canvas canvas, KChartData.Entry entry, int index, float x, float y) {
        // Because this is false, the combined renderer's onTouchEnd result depends only on the
        // price renderer when this renderer is active.
        return false;
    }
}
