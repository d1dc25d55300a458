/*
 * Static helpers that set up a LineChart for a price trend around a news event. The x axis is
 * minutes from -15 to 60, and the y axis is price. Callers apply them in order: base chart,
 * border, x axis, left axis, right axis, then data sets, as ShortNewsChartView does. setupXAxis
 * and setupDataSets cast every entry to TrendEntry. The data step adds a hidden second set that
 * holds the key points and selects the first of them.
 */
package com.meltara.plugin.information.view.history;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.support.v4.content.ContextCompat;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.helper.CollectionUtils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShortNewsChartStyler {

    public static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("0.00");

    public static void setupBaseChart(LineChart chart) {
        chart.setNoDataText(chart.getContext().getString(R.string.error_msg_no_fill_data));
        chart.setNoDataTextColor(ContextCompat.getColor(chart.getContext(), R.color.cmb_dark_grey));

        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);
        // Tap selection stays on. setupDataSets makes only the key-point set highlightable, so a
        // tap can select only key points.
        chart.setHighlightPerTapEnabled(true);

        chart.setBackgroundColor(Color.TRANSPARENT);

        // Custom offsets replace the chart's own offset calculation. The right offset of -20
        // stretches the content area 20 pixels past the view's right edge.
        chart.setViewPortOffsets(0f, 0f, -20f, 2f);
    }

    public static void setupBorder(LineChart chart) {
        chart.setDrawBorders(true);
        chart.setBorderColor(ContextCompat.getColor(chart.getContext(), R.color.cmb_light_grey));
        chart.setBorderWidth(1f);
    }

    public static void setupXAxis(LineChart chart, List<Entry> entries) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setCenterAxisLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(0);
        xAxis.setDrawLabels(true);
        xAxis.setGridDashedLine(dashEffect());
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineColor(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // The range is fixed at -15 to 60 minutes whatever the data holds.
        xAxis.setAxisMinimum(-15f);
        xAxis.setAxisMaximum(60f);

        xAxis.setYOffset(10f);
        xAxis.setTextColor(ContextCompat.getColor(chart.getContext(), R.color.cmb_dark_grey));
        // Forcing 16 labels spreads them over the 75-minute range in steps of 75 / 15 = 5. Labels
        // then sit at -15, -10, ..., 60, and each value in xAxisXValues falls on one of them.
        xAxis.setLabelCount(16, true);

        List<Entry> highlightedEntries = new ArrayList<>();
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            Entry item = entries.get(i);
            if (((TrendEntry) item).isHighlighted()) {
                highlightedEntries.add(item);
            }
        }

        List<Integer> xAxisXValues = CollectionUtils.asList(new Integer[]{-15, 0, 5, 15, 30, 60});
        xAxis.setValueFormatter((value, axis) -> {
            axis.setXOffset(8f);
            // A label value that does not exactly equal a listed minute gets an empty string, so
            // only the listed minutes carry text.
            Integer minutes = CollectionUtils.findFirst(xAxisXValues, item -> Float.compare(value, item) == 0);
            if (minutes == null) {
                return "";
            }
            // Negative minutes use the "before" string with the sign removed. For example, -15 is
            // passed as 15.
            if (minutes < 0) {
                return chart.getResources().getString(R.string.short_news_trends_minute_before, -minutes);
            }
            return chart.getResources().getString(R.string.short_news_trends_minute, minutes);
        });

        CollectionUtils.forEachItem(xAxisXValues, (Integer v) -> {
            // Dashed vertical lines go only at 0, 5, 15 and 30. The values -15 and 60 are the ends
            // of the axis, where setupBorder draws the border.
            if (Float.compare(v, -15f) != 0 && Float.compare(v, 60f) != 0) {
                LimitLine line = new LimitLine(v);
                line.enableDashedLine(10f, 5f, 0f);
                line.setLineWidth(1f);
                line.setLineColor(ContextCompat.getColor(chart.getContext(), R.color.cmb_light_grey));
                xAxis.addLimitLine(line);
            }
        });
    }

    public static void setupLeftAxis(LineChart chart, List<Entry> entries) {
        com.github.mikephil.charting.components.YAxis axis = chart.getAxisLeft();
        axis.setEnabled(true);
        axis.setDrawZeroLine(false);

        axis.setDrawLabels(true);
        axis.setDrawGridLines(true);
        axis.setGridColor(ContextCompat.getColor(chart.getContext(), R.color.cmb_light_grey));
        axis.setDrawAxisLine(false);

        axis.setYOffset(chart.getResources().getDimension(R.dimen.length_3));
        axis.setTextColor(ContextCompat.getColor(chart.getContext(), R.color.cmb_dark_grey));
        axis.setGridDashedLine(dashEffect());
        // Seven forced labels split the padded range into six equal steps.
        axis.setLabelCount(7, true);

        axis.setGranularityEnabled(false);
        axis.setValueFormatter((value, axisBase) -> TWO_DECIMAL_FORMAT.format(value));

        // max starts at 0, so it only rises for positive prices. min starts at Float.MAX_VALUE, so
        // the first entry replaces it.
        float min = Float.MAX_VALUE;
        float max = 0f;
        for (Entry entry : entries) {
            if (entry.getY() > max) {
                max = entry.getY();
            }
            min = entry.getY() < min ? entry.getY() : min;
        }

        // Each side is padded by a quarter of the price span. For example, prices 100 to 108 give
        // a span of 8 and an axis from 98 to 110.
        float averageSize = max - min;
        axis.setAxisMaximum(max + averageSize / 4f);
        axis.setAxisMinimum(min - averageSize / 4f);


        // Marks the price of the first entry whose getX() equals 0, if there is one.
        Entry item = CollectionUtils.findFirst(entries, entry -> Float.compare(entry.getX(), 0) == 0);
        if (item != null) {
            LimitLine line = new LimitLine(item.getY());
            line.enableDashedLine(10f, 5f, 0f);
            line.setLineWidth(1f);
            line.setLineColor(ContextCompat.getColor(chart.getContext(), R.color.cmb_medium_grey));
            axis.addLimitLine(line);
        }
    }

    public static void setupRightAxis(LineChart chart) {
        com.github.mikephil.charting.components.YAxis axis = chart.getAxisRight();
        axis.setEnabled(false);
        axis.setCenterAxisLabels(false);
        axis.setDrawGridLines(false);
        axis.setDrawLabels(false);
        axis.setDrawAxisLine(false);
    }

    public static void setupDataSets(LineChart chart, List<Entry> entries) {
        // An empty list returns before clear, so any data the chart already held stays on screen.
        if (entries.isEmpty()) {
            return;
        }

        chart.clear();

        LineDataSet priceDataSet = new LineDataSet(entries, null);
        priceDataSet.setLineWidth(1f);
        priceDataSet.setColor(ContextCompat.getColor(chart.getContext(), R.color.cmb_gold));
        priceDataSet.setDrawIcons(false);

        priceDataSet.setDrawFilled(true);
        priceDataSet.setDrawValues(false);
        priceDataSet.setFillDrawable(ContextCompat.getDrawable(chart.getContext(), R.drawable.line_chart_fade_gold_bg));

        priceDataSet.setDrawCircles(false);
        priceDataSet.setHighlightEnabled(false);

        List<Entry> filteredEntries = CollectionUtils.filter(entries, t -> ((TrendEntry) t).isHighlighted());
        // Without any key point, only the price line is shown.
        if (filteredEntries.isEmpty()) {
            chart.setData(new LineData(priceDataSet));
            chart.invalidate();
            return;
        }
        // The key-point set is drawn invisibly, with a transparent color and zero width. It is the
        // only highlightable set, so it is what makes key points selectable.
        LineDataSet highlightPriceDataSet = new LineDataSet(filteredEntries, null);
        highlightPriceDataSet.setLineWidth(0f);
        highlightPriceDataSet.setColor(Color.TRANSPARENT);
        highlightPriceDataSet.setDrawValues(false);
        highlightPriceDataSet.setDrawCircles(false);
        highlightPriceDataSet.setHighlightEnabled(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(priceDataSet);
        dataSets.add(highlightPriceDataSet);

        LineData data = new LineData(dataSets);
        chart.setData(data);

        // 默认选中
        Entry item = CollectionUtils.findFirst(entries, t -> ((TrendEntry) t).isHighlighted());
        if (item != null) {
            // Data set index 0 is the price set. TrendMarkerView looks up the tooltip entry in
            // that first set by x and y, so the first key point shows as selected on load.
            chart.highlightValue(new com.github.mikephil.charting.highlight.Highlight(item.getX(), item.getY(), 0));
        }

        chart.invalidate();
    }

    /**
     * Each call returns a new effect of 5-pixel dashes with 5-pixel gaps.
     */
    public static DashPathEffect dashEffect() {
        return new DashPathEffect(new float[]{5f, 5f}, 0f);
    }
}
