/*
 * LineChart that builds its own data from a list of EventItem. x is each item's position in the
 * list and y is its price parsed as a float, drawn as a gold filled line. Items with a non-null
 * description become highlights on the single data set, written straight into the library's
 * mIndicesToHighlight field.
 */
package com.meldenix.gold.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.meldenix.gold.R;
import com.meltara.plugin.information.data.model.EventItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Price line of an analysis detail: one point per item, in list order, and every item that has a
 * description marked on the line, matching the numbered descriptions listed below the chart.
 */
public class DescriptionLineChart extends LineChart {

    public DescriptionLineChart(Context context) {
        super(context);
    }

    public DescriptionLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<? extends EventItem> items) {
        ArrayList<Entry> entries = new ArrayList<>();
        List<Highlight> marks = new ArrayList<>();
        int index = 0;
        for (EventItem item : items) {
            // getPrice must hold number text. Otherwise Float.parseFloat throws
            // NumberFormatException before setData, and the chart keeps its old data.
            Entry entry = new Entry(index++, Float.parseFloat(item.getPrice()));
            entries.add(entry);
            if (item.getDescription() != null) {
                // Data set index 0 matches the only data set built below.
                marks.add(new Highlight(entry.getX(), entry.getY(), 0));
            }
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(ContextCompat.getColor(getContext(), R.color.cmb_gold));
        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.line_chart_fade_gold_bg));
        LineData data = new LineData(dataSet);
        data.setDrawValues(false);
        setData(data);
        // The whole array is replaced on each call, so marks from an earlier list never remain; a
        // list with no descriptions leaves it empty.
        mIndicesToHighlight = marks.toArray(new Highlight[0]);
    }
}
