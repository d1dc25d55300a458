/*
 * A LineChart that draws a news price trend with a custom renderer and a price tooltip. init
 * installs TrendMarkerView as the chart's renderer, and onDraw paints the tooltip after the normal
 * drawing. setDatas turns a HistoryLink's trends into TrendEntry objects and runs each
 * ShortNewsChartStyler step.
 */
package com.meltara.plugin.information.view.history;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.helper.CollectionUtils;
import com.meltara.plugin.information.data.model.HistoryLink;
import com.meltara.plugin.information.data.model.Trend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

public class ShortNewsChartView extends LineChart {

    public ShortNewsChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TrendMarkerView trendRenderer;

    @Override
    protected void init() {
        super.init();
        // init runs inside the superclass constructor. trendRenderer must therefore keep no field
        // initializer, or it would be reset to null once super returns.
        trendRenderer = new TrendMarkerView(getContext(), this, mAnimator, mViewPortHandler);
        // mRenderer now holds trendRenderer, the same instance that onDraw uses.
        mRenderer = trendRenderer;
        // setupBaseChart later sets a transparent background, which replaces this color once
        // setDatas runs.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cmb_gold));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super so the tooltip sits on top of the chart. TrendMarkerView's own
        // drawHighlighted() draws nothing.
        trendRenderer.drawHighlight(canvas, mIndicesToHighlight);
    }

    public void setDatas(HistoryLink historyLink) {
        List<Entry> entries = buildEntries(historyLink);
        ShortNewsChartStyler.setupBaseChart(this);
        ShortNewsChartStyler.setupBorder(this);
        ShortNewsChartStyler.setupXAxis(this, entries);
        ShortNewsChartStyler.setupLeftAxis(this, entries);
        ShortNewsChartStyler.setupRightAxis(this);
        ShortNewsChartStyler.setupDataSets(this, buildEntries(historyLink));
    }

    private List<Entry> buildEntries(HistoryLink historyLink) {
        List<Trend> trends = historyLink.getTrends();
        // A null or empty trend list gives an empty list, and setupDataSets then returns without
        // setting data.
        return trends != null && !trends.isEmpty() ? CollectionUtils.map(historyLink.getTrends(), trend -> {
            TrendEntry entry = new TrendEntry(trend.getMinutes(), (float) trend.getPrice());
            if (trend.isKeyPoint()) {
                // Only key points get the circle icon. TrendMarkerView uses its width to end the
                // guide line at the circle.
                entry.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.line_chart_point_circle));
            }
            entry.bindData(trend);
            return entry;
        }) : new ArrayList<>();
    }
}
