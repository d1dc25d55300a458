/*
 * Sets up a LineChart as a fixed, non-zoomable, non-draggable display and fills it with one styled
 * line. setupChart handles appearance and gestures. setChartData builds the data through
 * createLineData and applyDataSetStyle, hides value labels, then calls invalidate so the new data
 * is drawn.
 */
package com.meltara.plugin.information.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;

import com.meltara.plugin.information.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

public class LineChartStyler {

    public static void setupChart(LineChart chart) {
        chart.setNoDataText(chart.getContext().getString(R.string.error_msg_no_fill_data));
        chart.setNoDataTextColor(ContextCompat.getColor(chart.getContext(), R.color.cmb_dark_grey));

        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        chart.setHighlightPerDragEnabled(false);
    }

    public static void setChartData(LineChart chart, ArrayList<Entry> entries) {
        LineData data = LineChartStyler.createLineData(chart.getContext(), entries);
        // Set on the LineData, so value labels are hidden for every set it holds.
        data.setDrawValues(false);
        chart.setData(data);
        chart.invalidate();
    }

    // 准备历史的数据
    private static LineData createLineData(Context context, ArrayList<Entry> priceEntries) {
        // A null label is never seen once setupChart has disabled the legend.
        LineDataSet dataSet = new LineDataSet(priceEntries, null);
        dataSet.setLineWidth(1f);
        // An alpha of 178 out of 255 draws the line at about 70% opacity over the gradient fill.
        dataSet.setColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.cmb_blue), 178));
        dataSet.setDrawIcons(false);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawCircles(false);
        applyDataSetStyle(context, dataSet);
        return new LineData(dataSet);
    }

    private static void applyDataSetStyle(Context context, LineDataSet priceDataSet) {
        priceDataSet.setDrawFilled(true);
        priceDataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.line_chart_bg));
    }

}
