/*
 * Line renderer that replaces the library's highlight drawing with a price tooltip. The tooltip is
 * a rounded box with the entry's price and a guide line bent from the box's side down to the
 * point. drawHighlighted is left empty, and the chart view calls drawHighlight itself after
 * drawing. positionBox tries the left of the point first, then the right, then a fixed height,
 * using findClearY to find a height above the line.
 */
package com.meltara.plugin.information.view.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;

import com.meltara.plugin.information.R;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;

public class TrendMarkerView extends LineChartRenderer {

    private Drawable background;
    private final TextPaint textPaint = new TextPaint();
    private final Paint linePaint = new Paint();
    private final Path linePath = new Path();
    private int paddingX;
    private int paddingY;
    private int markerGap;
    private final Context context;
    private final Rect textBounds = new Rect();
    private final RectF boxBounds = new RectF();

    public TrendMarkerView(Context context, LineDataProvider chart, com.github.mikephil.charting.animation.ChartAnimator animator,
                           com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);

        this.context = context;

        initResources();
    }

    private void initResources() {
        // 设置文字属性
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_10));
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(context, R.color.cmb_white));

        // 设置线条属性
        linePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.length_1));
        linePaint.setColor(ContextCompat.getColor(context, R.color.cmb_medium_grey));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        paddingX = context.getResources().getDimensionPixelSize(R.dimen.length_3);
        paddingY = context.getResources().getDimensionPixelSize(R.dimen.length_3);
        markerGap = context.getResources().getDimensionPixelSize(R.dimen.length_12);

        background = ContextCompat.getDrawable(context, R.drawable.round_corner_gray_bg);
    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {

    }

    void drawHighlight(Canvas canvas, Highlight[] highlights) {
        if (highlights == null || highlights.length == 0) {
            return;
        }
        Highlight firstHighlight = highlights[0];
        ILineDataSet set = getDataSet();
        if (set == null) {
            return;
        }
        // Only the first highlight is drawn. Its entry is found again in the first data set by the
        // closest match to the highlight's x and y.
        int entryIndex = set.getEntryIndex(firstHighlight.getX(), firstHighlight.getY(), DataSet.Rounding.CLOSEST);
        if (entryIndex < 0) {
            return;
        }

        // The cast needs every entry in the first set to be a TrendEntry.
        TrendEntry entry = (TrendEntry) set.getEntryForIndex(entryIndex);
        com.github.mikephil.charting.utils.MPPointD point = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(entry.getX(), entry.getY());
        String text = entry.getValueText();

        // The text must be measured before positionBox, which sizes and places the box from
        // textBounds.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        positionBox(set, entryIndex, point);
        background.setBounds((int) boxBounds.left, (int) boxBounds.top, (int) boxBounds.right, (int) boxBounds.bottom);
        background.draw(canvas);
        canvas.drawText(text, boxBounds.left + paddingX, boxBounds.top + paddingY + textBounds.height(), textPaint);

        linePath.reset();
        // A box that ends at or left of the point sits on the left, so the line starts 2 pixels
        // inside its right side. The line then runs level at the box's middle height to the
        // point's x.
        if (boxBounds.right <= point.x) {
            linePath.moveTo(boxBounds.right - 2, boxBounds.bottom - (boxBounds.bottom - boxBounds.top) / 2);
        } else {
            linePath.moveTo(boxBounds.left + 2, boxBounds.bottom - (boxBounds.bottom - boxBounds.top) / 2);
        }
        linePath.lineTo((float) point.x, boxBounds.bottom - (boxBounds.bottom - boxBounds.top) / 2);
        int iconWidth = entry.getIcon() != null ? entry.getIcon().getIntrinsicWidth() : 0;
        // The vertical leg stops half the icon width above the point, plus 1 pixel toward it.
        // Without an icon it reaches the point.
        linePath.lineTo((float) point.x, (float) point.y - iconWidth / 2f + 1);
        canvas.drawPath(linePath, linePaint);
        com.github.mikephil.charting.utils.MPPointD.recycleInstance(point);
    }

    private void positionBox(ILineDataSet set, int entryIndex, com.github.mikephil.charting.utils.MPPointD point) {
        // First try puts the box's right edge markerGap left of the point. For example, point.x
        // 300, markerGap 36, paddingX 9 and a text width of 60 give boxX 300 - 36 - 18 - 60 = 186.
        double boxX = point.x - markerGap - paddingX * 2 - textBounds.width();
        double boxY = findClearY(set, boxX, point.y, entryIndex, true);
        if (boxY < 0) {
            // A negative result means there was no clear height on the left, so the box moves
            // markerGap to the right of the point.
            boxX = point.x + markerGap;
            boxY = findClearY(set, boxX, point.y, entryIndex, false);
        }
        if (boxY < 0) {
            boxX = point.x - markerGap - paddingX * 2 - textBounds.width();
            // With neither side clear, the box goes back to the left at a fixed height of 80
            // pixels.
            boxY = 80;
        }
        // A height that is not above the point is moved 20 pixels above it.
        if (boxY >= point.y) {
            boxY = point.y - 20;
        }

        double boxRight = boxX + paddingX * 2 + textBounds.width() + 5.0;
        // The box bottom sits 10 pixels above the found height. Its height is the text height plus
        // paddingY on both sides, and the right edge gets 5 extra pixels.
        double boxBottom = boxY - 10.0;
        double boxTop = boxBottom - paddingY * 2 - textBounds.height();
        boxBounds.set((float) boxX, (float) boxTop, (float) boxRight, (float) boxBottom);
    }

    /**
     * Walks away from the point, keeping the smallest pixel y seen, until an entry lies past boxX.
     * Pixel y grows downward, so this is the highest point. For example, on the left with boxX
     * 186, start y 200 and neighbours at (250, 150) and (170, 180): y drops to 150, then x 170
     * passes 186, so 150 is returned.
     */
    private double findClearY(ILineDataSet set, double boxX, double boxY, int pointIndex, boolean isLeft) {
        int currentIndex = isLeft ? pointIndex - 1 : pointIndex + 1;
        boolean isClear = false;

        // 判断没有线段穿过Tooltip框
        while (!isClear) {
            if (currentIndex < 0) {
                // Running past the first entry counts as clear only when the box's left edge is
                // inside the view.
                isClear = boxX > 0;
                break;
            }
            if (currentIndex >= set.getEntryCount()) {
                // Running past the last entry leaves isClear false, so the result is -1.
                break;
            }

            com.github.mikephil.charting.data.Entry entry = set.getEntryForIndex(currentIndex);
            com.github.mikephil.charting.utils.MPPointD entryPoint = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(entry.getX(), entry.getY());
            boxY = boxY > entryPoint.y ? entryPoint.y : boxY;
            if (isLeft && entryPoint.x < boxX) {
                isClear = true;
            } else if (!isLeft && entryPoint.x > boxX) {
                isClear = true;
            }
            com.github.mikephil.charting.utils.MPPointD.recycleInstance(entryPoint);
            currentIndex = isLeft ? currentIndex - 1 : currentIndex + 1;
        }
        return isClear ? boxY : -1;
    }

    /**
     * Returns null when there is no data or getDataSetCount() is not positive, and the first set otherwise.
     */
    private ILineDataSet getDataSet() {
        LineData data = mChart.getLineData();
        if (data == null) {
            return null;
        }
        if (data.getDataSetCount() <= 0) {
            return null;
        }
        return mChart.getLineData().getDataSetByIndex(0);
    }
}
