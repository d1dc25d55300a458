/*
 * Draws candlesticks on the main chart and labels the entries at the config's minLowIndex and
 * maxHighIndex with their low and high text. For each entry, drawPoint picks a fill color from the
 * open/close relation and maps a wick segment and a body rectangle. It draws them only when
 * args[0] is true, and it records where the labels go. endDraw then draws the labels, clamped
 * inside the main rect. beginDraw must run first in each pass to clear the label marks.
 */
package com.talvivex.android.libtc.chartn.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.chartn.KChartData;

public class CandleIndicator extends BaseIndicator {

    private final Paint fillPaint;
    private final Paint labelPaint;

    private float[] wickPoints = new float[4];
    private float[] bodyRect = new float[4];

    private KChartData.Entry lowMarkEntry = null;
    private KChartData.Entry highMarkEntry = null;

    private static Rect textBounds = new Rect();
    private float labelTextSize = dpToPixel(10.0f);

    private float lowLabelX = 0.0f;
    private float lowLabelY = 0.0f;
    private float highLabelX = 0.0f;
    private float highLabelY = 0.0f;

    public CandleIndicator(RenderHost viewport) {
        super(viewport);
        Paint basePaint = getLinePaint();
        fillPaint = new Paint(basePaint);
        fillPaint.setStyle(Paint.Style.FILL);
        labelPaint = new Paint(basePaint);
        labelPaint.setColor(resolveColor(R.color.c_black_text));
        labelPaint.setStrokeWidth(0f);
    }

    /**
     * Fraction of the slot left empty on each side of the body: with 0.1, entry 3's body spans x
     * 3.1 to 3.9 in data units.
     */
    static float bodyRatio = 0.1f;

    public void beginDraw(Canvas canvas) {
        lowMarkEntry = null;
        highMarkEntry = null;
        lowLabelX = 0.0f;
        lowLabelY = 0.0f;
        highLabelX = 0.0f;
        highLabelY = 0.0f;
    }

    public void drawPoint(Canvas canvas, KChartData.Entry entry, int index, int pointLen, int viewType, Object... args) {
        // args[0] must be a Boolean. When it is false nothing is drawn for this entry, but the
        // coordinates are still mapped and the label marks still recorded.
        boolean extraPoint = (Boolean) args[0];
        boolean isZeroBar = false;
        if (entry.open >= entry.close) {
            fillPaint.setColor(
                    style != null ?
                            style.candleDesColor : resolveColor(R.color.chart_candle_des)
            );
        } else {
            fillPaint.setColor(
                    style != null ?
                            style.candleAscColor : resolveColor(R.color.chart_candle_asc)
            );
        }

        float openCloseDiff = entry.open - entry.close;
        // An open equal to the close (within 1e-8) with a non-null openStr turns the bar gray,
        // overriding the color chosen above, and flags it for extra height below.
        if (entry.openStr != null && openCloseDiff > -1e-8 && openCloseDiff < 1e-8) {
            fillPaint.setColor(resolveColor(R.color.c_gray));
            isZeroBar = true;
        }

        // Two points, low then high, at the slot center; drawLines reads the four values as one
        // segment.
        wickPoints[0] = index + 0.5f;
        wickPoints[1] = entry.low;
        wickPoints[2] = index + 0.5f;
        wickPoints[3] = entry.high;
        viewport.mapToPixels(wickPoints);
        if (extraPoint) {
            canvas.drawLines(wickPoints, fillPaint);
        }

        bodyRect[0] = index + 1 - bodyRatio;
        bodyRect[2] = index + bodyRatio;
        // Element 1 always gets the higher of open and close, and element 3 the lower.
        if (entry.open > entry.close) {
            bodyRect[1] = entry.open;
            bodyRect[3] = entry.close;
        } else {
            bodyRect[1] = entry.close;
            bodyRect[3] = entry.open;
        }
        viewport.mapToPixels(bodyRect);

        if (isZeroBar) {
            // A flat body would map both edges to the same y; adding 1dp to the edge mapped from
            // the lower price gives it a visible height.
            bodyRect[3] = bodyRect[3] + dpToPixel(1.0f);
        }

        if (extraPoint) {
            canvas.drawRect(bodyRect[0], bodyRect[1], bodyRect[2], bodyRect[3], fillPaint);
        }
        // This is else-if, so when minLowIndex equals maxHighIndex only the low label is recorded.
        if (index == viewport.getConfig().minLowIndex) {
            lowMarkEntry = entry;
            // The low label sits below the mapped low point, shifted by the viewport's top offset
            // plus 2dp; the high label sits 2dp above the mapped high.
            lowLabelX = wickPoints[0];
            lowLabelY = wickPoints[1] + viewport.getTopOffset() + dpToPixel(2.0f);
        } else if (index == viewport.getConfig().maxHighIndex) {
            highMarkEntry = entry;
            highLabelX = wickPoints[0];
            highLabelY = wickPoints[3] - dpToPixel(2.0f);
        }
    }

    public void endDraw(Canvas canvas) {
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setStyle(Paint.Style.FILL);
        if (lowMarkEntry != null) {
            float textPadding;
            float chartLimit;
            // A null lowStr is drawn as an empty string, which measures zero width.
            String lowText = lowMarkEntry.lowStr == null ? "" : lowMarkEntry.lowStr;
            labelPaint.getTextBounds(lowText, 0, lowText.length(), textBounds);
            RectF mainRect = viewport.getMainRect();
            chartLimit = mainRect.right;
            float horizontalHalf = textBounds.width() / 2.0f;
            textPadding = dpToPixel(1.5f);
            // Clamp to the main rect. Example: right edge 500, x 495 and text width 30 give a half
            // of 15; 510 exceeds 500, so x becomes 500 - 15 - padding. Only one side is corrected,
            // and the left test runs only when the right one passes.
            if (lowLabelX + horizontalHalf > chartLimit) {
                lowLabelX = chartLimit - horizontalHalf - textPadding;
            } else if (lowLabelX - horizontalHalf < mainRect.left) {
                lowLabelX = mainRect.left + horizontalHalf + textPadding;
            }
            canvas.drawText(lowText,
                    lowLabelX, lowLabelY,
                    labelPaint

            );
        }
        if (highMarkEntry != null) {
            float textPadding;
            float chartLimit;
            String highText = highMarkEntry.highStr == null ? "" : highMarkEntry.highStr;
            labelPaint.getTextBounds(highText, 0, highText.length(), textBounds);
            RectF mainRect = viewport.getMainRect();
            chartLimit = mainRect.right;
            float horizontalHalf = textBounds.width() / 2.0f;
            textPadding = dpToPixel(1.5f);
            if (highLabelX + horizontalHalf > chartLimit) {
                highLabelX = chartLimit - horizontalHalf - textPadding;
            } else if (highLabelX - horizontalHalf < mainRect.left) {
                highLabelX = mainRect.left + horizontalHalf + textPadding;
            }
            canvas.drawText(highText,
                    highLabelX, highLabelY,
                    labelPaint

            );
        }
    }

    public boolean onTouchStart(Canvas canvas, KChartData.Entry entry, int i, float tx, float ty) {
        return false;
    }

    public boolean onTouchEnd(Canvas canvas, KChartData.Entry entry, int i, float tx, float ty) {
        return false;
    }

    /**
     * Returns the live array, not a copy, so it holds the last entry's mapped wick and changes on
     * the next drawPoint.
     */
    public float[] getWickPoints() {
        return wickPoints;
    }

    public float[] getBodyPoints() {
        return bodyRect;
    }
}
