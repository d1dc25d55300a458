package com.meltara.plugin.information.view.history;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.support.v4.content.ContextCompat;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.helper.CollectionUtils;
import com.github.mikephil.charting.c.o;
import com.github.mikephil.charting.c.p;
import com.github.mikephil.charting.c.q;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.g_2;
import com.github.mikephil.charting.components.h;
import com.github.mikephil.charting.f.b.f_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Static setup for ShortNewsChartView. setupXAxis, setupLeftAxis and setupDataSets expect every
 * entry to be a TrendEntry.
 */
public class ShortNewsChartStyler {

    /**
     * Shared by the left axis labels, so 3.1 shows as "3.10".
     */
    public static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("0.00");

    public static void setupBaseChart(LineChart chart) {
        chart.setNoDataText(chart.getContext().getString(R.string.error_msg_no_fill_data));
        chart.setNoDataTextColor(ContextCompat.getColor(chart.getContext(), R.color.cmb_dark_grey));

        chart.getDescription().f(false);
        chart.getLegend().f(false);

        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(true);

        chart.setBackgroundColor(Color.TRANSPARENT);

        chart.c(0f, 0f, -20f, 2f);
    }

    public static void setupBorder(LineChart chart) {
        chart.setDrawBorders(true);
        chart.setBorderColor(ContextCompat.getColor(chart.getContext(), R.color.cmb_light_grey));
        chart.setBorderWidth(1f);
    }

    public static void setupXAxis(LineChart chart, List<o> entries) {
        h xAxis = chart.getXAxis();
        xAxis.f(true);
        xAxis.c(false);
        xAxis.a(false);
        xAxis.a(0);
        xAxis.d(true);
        xAxis.a(dashEffect());
        xAxis.b(false);
        xAxis.b(0);
        xAxis.a(h.a_2.BOTTOM);

        // -15 and 60 match the first and last values in xAxisXValues.
        xAxis.a(-15f);
        xAxis.b(60f);

        xAxis.g(10f);
        xAxis.e(ContextCompat.getColor(chart.getContext(), R.color.cmb_dark_grey));
        xAxis.a(16, true);

        List<o> highlightedEntries = new ArrayList<>();
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            o item = entries.get(i);
            // Throws ClassCastException for any entry that is not a TrendEntry.
            if (((TrendEntry) item).isHighlighted()) {
                highlightedEntries.add(item);
            }
        }

        // Minute marks relative to the news time. Negative values are before it.
        List<Integer> xAxisXValues = CollectionUtils.asList(new Integer[]{-15, 0, 5, 15, 30, 60});
        xAxis.a((value, axis) -> {
            axis.f(8f);
            // Only a value exactly equal to a listed minute gets a label. Every other value shows
            // blank.
            Integer minutes = CollectionUtils.findFirst(xAxisXValues, item -> Float.compare(value, item) == 0);
            if (minutes == null) {
                return "";
            }
            if (minutes < 0) {
                // Shown as a positive count with the "before" text, so -15 becomes 15.
                return chart.getResources().getString(R.string.short_news_trends_minute_before, -minutes);
            }
            return chart.getResources().getString(R.string.short_news_trends_minute, minutes);
        });

        CollectionUtils.forEachItem(xAxisXValues, (Integer v) -> {
            // Dashed lines go only at 0, 5, 15 and 30. The ends, -15 and 60, get none.
            if (Float.compare(v, -15f) != 0 && Float.compare(v, 60f) != 0) {
                g_2 line = new g_2(v);
                line.a(10f, 5f, 0f);
                line.a(1f);
                line.a(ContextCompat.getColor(chart.getContext(), R.color.cmb_light_grey));
                xAxis.a(line);
            }
        });
    }

    public static void setupLeftAxis(LineChart chart, List<o> entries) {
        com.github.mikephil.charting.components.i axis = chart.getAxisLeft();
        axis.f(true);
        axis.g(false);

        axis.d(true);
        axis.a(true);
        axis.a(ContextCompat.getColor(chart.getContext(), R.color.cmb_light_grey));
        axis.b(false);

        axis.g(chart.getResources().getDimension(R.dimen.length_3));
        axis.e(ContextCompat.getColor(chart.getContext(), R.color.cmb_dark_grey));
        axis.a(dashEffect());
        axis.a(7, true);

        axis.e(false);
        axis.a((value, axisBase) -> TWO_DECIMAL_FORMAT.format(value));

        // max starts at 0, so prices are taken to be positive.
        float min = Float.MAX_VALUE;
        float max = 0f;
        for (o entry : entries) {
            if (entry.b() > max) {
                max = entry.b();
            }
            min = entry.b() < min ? entry.b() : min;
        }

        // Pads by a quarter of the range on each side: prices from 10 to 12 give 12.5 and 9.5.
        float averageSize = max - min;
        axis.b(max + averageSize / 4f);
        axis.a(min - averageSize / 4f);


        // Marks the price of the first entry whose i() equals 0, if there is one.
        o item = CollectionUtils.findFirst(entries, entry -> Float.compare(entry.i(), 0) == 0);
        if (item != null) {
            g_2 line = new g_2(item.b());
            line.a(10f, 5f, 0f);
            line.a(1f);
            line.a(ContextCompat.getColor(chart.getContext(), R.color.cmb_medium_grey));
            axis.a(line);
        }
    }

    public static void setupRightAxis(LineChart chart) {
        com.github.mikephil.charting.components.i axis = chart.getAxisRight();
        axis.f(false);
        axis.c(false);
        axis.a(false);
        axis.d(false);
        axis.b(false);
    }

    public static void setupDataSets(LineChart chart, List<o> entries) {
        // With no entries, the chart is left as it was.
        if (entries.isEmpty()) {
            return;
        }

        chart.k();

        q priceDataSet = new q(entries, null);
        priceDataSet.d(1f);
        priceDataSet.b(ContextCompat.getColor(chart.getContext(), R.color.cmb_gold));
        priceDataSet.c(false);

        priceDataSet.d(true);
        priceDataSet.b(false);
        priceDataSet.a(ContextCompat.getDrawable(chart.getContext(), R.drawable.line_chart_fade_gold_bg));

        priceDataSet.g(false);
        priceDataSet.a(false);

        // Key points only. This set is added after the price set.
        List<o> filteredEntries = CollectionUtils.filter(entries, t -> ((TrendEntry) t).isHighlighted());
        // Without any key point, the method returns before setData and the chart keeps its
        // previous data.
        if (filteredEntries.isEmpty()) {
            return;
        }
        q highlightPriceDataSet = new q(filteredEntries, null);
        highlightPriceDataSet.d(0f);
        highlightPriceDataSet.b(Color.TRANSPARENT);
        highlightPriceDataSet.b(false);
        highlightPriceDataSet.g(false);
        highlightPriceDataSet.a(true);

        ArrayList<f_2> dataSets = new ArrayList<>();
        dataSets.add(priceDataSet);
        dataSets.add(highlightPriceDataSet);

        p data = new p(dataSets);
        chart.setData(data);

        // 默认选中
        o item = CollectionUtils.findFirst(entries, t -> ((TrendEntry) t).isHighlighted());
        if (item != null) {
            chart.a(new com.github.mikephil.charting.e.d_2(item.i(), item.b(), 0));
        }

        chart.invalidate();
    }

    /**
     * Returns a fresh effect on each call: 5 px dashes with 5 px gaps.
     */
    public static DashPathEffect dashEffect() {
        return new DashPathEffect(new float[]{5f, 5f}, 0f);
    }
}
