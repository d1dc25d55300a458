// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which no registry serves here:
// draws each visible data set as a polyline through its entries, with the optional fill drawable
// under it and circles on the points, and a vertical line at each highlighted value.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {

    protected LineDataProvider mChart;
    private final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(Color.rgb(255, 187, 115));
        highlightPaint.setStrokeWidth(dp(0.5f));
    }

    @Override
    public void drawData(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        int count = set.getEntryCount();
        float[] xs = new float[count];
        float[] ys = new float[count];
        Path line = new Path();
        // This stub always joins the entries with straight segments in list order, while the
        // library follows the set's mode and draws only the entries in the visible x range.
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            // This stub scales only y by the animator phase, while the library also uses the x
            // phase to limit how many entries are drawn.
            MPPointD p = trans.getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            xs[i] = (float) p.x;
            ys[i] = (float) p.y;
            if (i == 0) {
                line.moveTo(xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
        }

        if (set.isDrawFilledEnabled() && set.getFillDrawable() != null && count > 1) {
            Path fill = new Path(line);
            // This stub closes the fill at the content bottom, while the library closes it at the
            // position that the set's fill formatter gives.
            fill.lineTo(xs[count - 1], mViewPortHandler.contentBottom());
            fill.lineTo(xs[0], mViewPortHandler.contentBottom());
            fill.close();
            int save = c.save();
            c.clipPath(fill);
            Drawable drawable = set.getFillDrawable();
            drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                    (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
            drawable.draw(c);
            c.restoreToCount(save);
        }

        if (set.getLineWidth() > 0f) {
            renderPaint.setStyle(Paint.Style.STROKE);
            renderPaint.setColor(set.getColor());
            renderPaint.setStrokeWidth(dp(set.getLineWidth()));
            c.drawPath(line, renderPaint);
        }

        if (set.isDrawCirclesEnabled()) {
            renderPaint.setStyle(Paint.Style.FILL);
            renderPaint.setColor(set.getCircleColor());
            for (int i = 0; i < count; i++) {
                c.drawCircle(xs[i], ys[i], set.getCircleRadius(), renderPaint);
            }
        }

        if (set.isDrawIconsEnabled()) {
            for (int i = 0; i < count; i++) {
                Drawable icon = set.getEntryForIndex(i).getIcon();
                if (icon != null) {
                    int w = icon.getIntrinsicWidth();
                    int h = icon.getIntrinsicHeight();
                    icon.setBounds((int) (xs[i] - w / 2f), (int) (ys[i] - h / 2f), (int) (xs[i] + w / 2f), (int) (ys[i] + h / 2f));
                    icon.draw(c);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        if (lineData == null || indices == null) {
            return;
        }
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            int index = set.getEntryIndex(high.getX(), high.getY(), DataSet.Rounding.CLOSEST);
            if (index < 0) {
                continue;
            }
            Entry e = set.getEntryForIndex(index);
            MPPointD p = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
            // This stub uses the fixed paint from the constructor, while the library takes the
            // colour and width from the set and can turn either line off.
            c.drawLine((float) p.x, mViewPortHandler.contentTop(), (float) p.x, mViewPortHandler.contentBottom(), highlightPaint);
            c.drawLine(mViewPortHandler.contentLeft(), (float) p.y, mViewPortHandler.contentRight(), (float) p.y, highlightPaint);
            MPPointD.recycleInstance(p);
        }
    }
}
