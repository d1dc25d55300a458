/*
 * Draws the price line chart: a line through each entry's price, a gradient-filled area beneath
 * it, a two-colour dot at the first point drawn, and the lowest and highest price labels.
 * beginDraw clears both paths and the low/high state, each drawPoint adds one point and may record
 * a low or high position, and endDraw paints everything gathered. When the app provides a custom
 * render object, it is called at the start, at each point, at the end and on touch.
 */
package com.talvivex.android.libtc.chartn.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;
import com.talvivex.android.libtc.chartn.ChartConfig;
import com.talvivex.android.libtc.chartn.KChartCustomRender;
import com.talvivex.android.libtc.chartn.KChartData;

public class RealTimeRenderer extends BlankIndicator {

    /**
     * Static, so every instance shares this one Rect for measuring label text.
     */
    private static Rect tmpBounds = new Rect();

    private final Paint linePaint;
    private final Paint fillPaint;
    private final Paint dotPaint;
    private final Paint labelPaint;

    private Path linePath = new Path();
    private Path fillPath = new Path();
    /**
     * Top y of the gradient; addPoint lowers it whenever a point lies above its current value.
     */
    private float fillTop = 0;
    private int gradientStartColor;
    private int gradientEndColor;

    private int dotRadius;
    private int dotSize;
    private int dotInnerColor;
    private int dotOuterColor;
    /**
     * Pixel position for the dot, captured from the first drawPoint of a pass while
     * needsDotPosition is true.
     */
    private float[] dotPosition = new float[2];
    private boolean needsDotPosition;
    private String label;
    private float labelTextSize = dpToPixel(10);

    private KChartData.Entry lowEntry = null;
    private KChartData.Entry highEntry = null;
    private float lowX = 0, lowY = 0;
    private float highX = 0, highY = 0;

    public RealTimeRenderer(RenderHost renderHost) {
        super(renderHost);

        Paint base = getLinePaint();


        linePaint = new Paint(base);

        fillPaint = new Paint(base);
        fillPaint.setStyle(Paint.Style.FILL);

        dotSize = dpToPixel(12);
        dotInnerColor = WebApp.sharedInstance().resFunc().resColor(R.color.chart_flash_dot_inner);
        dotOuterColor = WebApp.sharedInstance().resFunc().resColor(R.color.chart_flash_dot_outer);
        dotPaint = new Paint(base);
        dotPaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint(base);
        labelPaint.setColor(resolveColor(R.color.c_black_text));
        labelPaint.setStrokeWidth(0);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
    }

    private void addPoint(float price, int index, boolean lastStep) {
        // Prices that are NaN or not above 1e-7 add nothing to either path, so gaps are joined
        // straight to the next valid point.
        if (Float.isNaN(price) || price <= 0.0000001f)
            return;

        // Adding 0.5 puts the point in the middle of its slot; for example, index 3 maps from x =
        // 3.5.
        tmpPoint[0] = index + 0.5f;
        tmpPoint[1] = price;

        viewport.mapToPixels(tmpPoint);

        RectF rect = viewport.getMainRect();

        if (linePath.isEmpty()) {
            linePath.moveTo(tmpPoint[0], tmpPoint[1]);
            // The fill starts at the bottom-right corner and goes up the right edge to the first
            // point's height before following the line.
            fillPath.moveTo(rect.right, rect.bottom);
            fillPath.lineTo(rect.right, tmpPoint[1]);
            fillPath.lineTo(tmpPoint[0], tmpPoint[1]);
        } else {
            // Later points lying more than 100 pixels left of the origin are dropped from both
            // paths.
            if (tmpPoint[0] > -100) {
                linePath.lineTo(tmpPoint[0], tmpPoint[1]);
                fillPath.lineTo(tmpPoint[0], tmpPoint[1]);
            }
        }

        // close the fill area along the left and bottom edges
        if (lastStep) {
            // Closing along x = 0 and then the bottom joins the area back to the bottom-right
            // corner where it began.
            fillPath.lineTo(0, tmpPoint[1]);
            fillPath.lineTo(0, rect.bottom);
        }

        if (tmpPoint[1] < fillTop) {
            fillTop = tmpPoint[1];
        }
    }

    private void drawFlashDot(Canvas canvas) {
        // draw flash dot
        if (viewport.getConfig().entries != null && viewport.getConfig().entries.size() > 0) {
            // Integer division: if dpToPixel(12) is 36, dis is 9, so the outer circle has radius
            // dotRadius + 9 and the inner one radius 9.
            int dis = dotSize / 4;

            dotPaint.setColor(dotOuterColor);
            canvas.drawCircle(dotPosition[0], dotPosition[1], dotRadius + dis, dotPaint);
            dotPaint.setColor(dotInnerColor);
            canvas.drawCircle(dotPosition[0], dotPosition[1], dis, dotPaint);
        }
    }

    @Override
    public void beginDraw(Canvas canvas) {
        // The dot and both paths are rebuilt on every pass, so the previous frame's data never
        // carries over.
        needsDotPosition = true;
        linePath.reset();
        fillPath.reset();
        fillTop = 0;

        // custom
        KChartCustomRender chartCustomRender = WebApp.sharedInstance().getChartCustomRender();
        if (chartCustomRender != null) {
            chartCustomRender.renderRealTimeStart(canvas, label);
        }
        lowEntry = null;
        highEntry = null;
        lowX = 0;
        lowY = 0;
        highX = 0;
        highY = 0;
    }

    @Override
    public void drawPoint(Canvas canvas, KChartData.Entry entry, int index, int start, int end, Object... args) {
        // The third extra argument must be a Boolean; a shorter array or a different type throws
        // here.
        boolean lastStep = (Boolean) args[2];
        // The y value comes from the chart data's price at this index, not from a field of the
        // entry passed in.
        addPoint(viewport.getConfig().getPrice(index), index, lastStep);

        // custom
        KChartCustomRender chartCustomRender = WebApp.sharedInstance().getChartCustomRender();
        if (chartCustomRender != null) {
            chartCustomRender.renderRealTimeStep(canvas, label, tmpPoint[0], tmpPoint[1], entry);
        }

        // tmpPoint still holds this point's pixels from addPoint, so the first point drawn in a
        // pass fixes the dot.
        if (needsDotPosition) {
            dotPosition[0] = tmpPoint[0];
            dotPosition[1] = tmpPoint[1];
            needsDotPosition = false;
        }

        // The label x comes from the line point, while y is recomputed from the entry's low and
        // moved down by the top offset plus 2dp so the text sits under that price.
        if (index == viewport.getConfig().minPriceIndex) {
            lowEntry = entry;
            lowX = tmpPoint[0];
            KChartData.Entry minEntry = viewport.getEntry(viewport.getConfig().minPriceIndex);
            if (minEntry != null) {
                // If no entry exists at that index, tmpPoint keeps the line point's y and only the
                // offsets are added.
                tmpPoint[1] = minEntry.low;
                viewport.mapToPixels(tmpPoint);
            }
            lowY = tmpPoint[1] + viewport.getTopOffset() + dpToPixel(2);
        }
        if (index == viewport.getConfig().maxPriceIndex) {
            highEntry = entry;
            highX = tmpPoint[0];
            KChartData.Entry maxEntry = viewport.getEntry(viewport.getConfig().maxPriceIndex);
            if (maxEntry != null) {
                tmpPoint[1] = maxEntry.high;
                viewport.mapToPixels(tmpPoint);
            }
            // The high label's baseline sits 2dp above the pixel y of the entry's high.
            highY = tmpPoint[1] - dpToPixel(2);
        }
    }

    @Override
    public void setStyle(ChartConfig style) {
        super.setStyle(style);
        // With a null style every colour falls back to a resource colour and the label becomes an
        // empty string.
        linePaint.setColor(style != null ? style.timeGradientColor : resolveColor(R.color.chart_timegradient));
        gradientStartColor = style != null ? style.timeGradientStartColor : resolveColor(R.color.chart_timegradient_start);
        gradientEndColor = style != null ? style.timeGradientEndColor : resolveColor(R.color.chart_timegradient_end);
        fillPaint.setColor(style != null ? style.timeGradientColor : resolveColor(R.color.chart_timegradient));

        label = style != null ? style.subtitle : "";
    }

    @Override
    public boolean onTouchStart(Canvas canvas, KChartData.Entry entry, int index, float x, float y) {
        KChartCustomRender chartCustomRender = WebApp.sharedInstance().getChartCustomRender();
        // Without a custom render object, touches are not handled here and false is returned.
        if (chartCustomRender == null) {
            return false;
        } else {
            RectF touchRect = viewport.getTouchRect();
            // The touched entry's close is mapped to pixels so the custom renderer receives its
            // on-screen position.
            tmpPoint[0] = index + 0.5f;
            tmpPoint[1] = entry.close;

            viewport.mapToPixels(tmpPoint);

            return chartCustomRender.renderRealTimeHighlightInfo(canvas, label, touchRect, tmpPoint[0], tmpPoint[1], entry);
        }
    }

    @Override
    public void setSize(int size) {

        // Unlike the other renderers here, the size passed in becomes the dot radius.
        dotRadius = size;
    }

    @Override
    public void endDraw(Canvas canvas) {

        RectF rect = viewport.getMainRect();
        // The gradient runs vertically from fillTop to the bottom of the main area; CLAMP keeps
        // the end colours past those limits.
        LinearGradient linearGradient = new LinearGradient(rect.left, fillTop, rect.left, rect.bottom, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);

        // With a shader set, Paint uses only this colour's alpha, and Color.RED is fully opaque.
        fillPaint.setColor(Color.RED);
        fillPaint.setShader(linearGradient);
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(linePath, linePaint);

        // custom
        KChartCustomRender chartCustomRender = WebApp.sharedInstance().getChartCustomRender();
        if (chartCustomRender != null) {
            chartCustomRender.renderRealTimeLast(canvas, label);
        }
        drawFlashDot(canvas);

        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Each label is centred on its point, then moved inward when its half-width crosses an
        // edge: with right = 1000, lowX = 990 and w = 30, the label centre becomes 1000 - 30 -
        // 1.5dp.
        if (lowEntry != null) {
            String text = lowEntry.lowStr == null ? "" : lowEntry.lowStr;
            labelPaint.getTextBounds(text, 0, text.length(), tmpBounds);
            float w = tmpBounds.width() / 2.0f;
            float m = dpToPixel(1.5f);
            if (lowX + w > rect.right) {
                lowX = rect.right - w - m;
            } else if (lowX - w < rect.left) {
                lowX = rect.left + w + m;
            }
            canvas.drawText(text, lowX, lowY, labelPaint);
        }
        if (highEntry != null) {
            String text = highEntry.highStr == null ? "" : highEntry.highStr;
            labelPaint.getTextBounds(text, 0, text.length(), tmpBounds);
            float w = tmpBounds.width() / 2.0f;
            float m = dpToPixel(1.5f);
            if (highX + w > rect.right) {
                highX = rect.right - w - m;
            } else if (highX - w < rect.left) {
                highX = rect.left + w + m;
            }
            canvas.drawText(text, highX, highY, labelPaint);
        }
    }

    @Override
    public boolean onTouchEnd(Canvas canvas, KChartData.Entry entry, int index, float x, float y) {
        KChartCustomRender chartCustomRender = WebApp.sharedInstance().getChartCustomRender();
        if (chartCustomRender == null) {
            return false;
        } else {
            RectF touchRect = viewport.getTouchRect();
            tmpPoint[0] = index + 0.5f;
            tmpPoint[1] = entry.close;

            viewport.mapToPixels(tmpPoint);

            return chartCustomRender.renderRealTimeClick(canvas, label, touchRect, tmpPoint[0], tmpPoint[1], entry);
        }
    }
}
