/*
 * Draws two line series on one chart for a calendar item. setChartData first applies
 * LineChartStyler's shared style and then overrides the axes. The x labels come from the item's
 * value list by index, the left axis uses TwoDecimalAxisFormatter and the right axis is turned
 * off. createDataSet gives both series the same look apart from colour: grey for predicted and
 * gold for actual.
 */
package com.meltara.plugin.information.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.CalendarItem;
import com.meltara.plugin.information.data.model.CalendarValue;
import com.meldenix.gold.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Predicted against actual values of a calendar item over its earlier publications. The x value of
 * an entry is its index in the item's value list, labelled with that publication's date.
 */
public class CalendarDetailLineChart extends LineChart {

    public CalendarDetailLineChart(Context context) {
        super(context);
    }

    public CalendarDetailLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChartData(CalendarItem calendarItem, ArrayList<Entry> predictValues, ArrayList<Entry> actualValues) {
        LineChartStyler.setupChart(this);

        // Captured by reference in the formatter below; the Entry x values passed in must be
        // indexes into this list for the labels to match.
        final List<CalendarValue> valueList = calendarItem.getValueList();
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter((value, axis) -> {
            // The axis value is truncated to an index, so 2.7 becomes 2; a null list, an index out
            // of range or a missing pubTime gives an empty label.
            int index = (int) value;
            if (valueList == null || index < 0 || index >= valueList.size() || valueList.get(index).getPubTime() == null) {
                return "";
            }
            Date date = DateUtil.parseDate(valueList.get(index).getPubTime());
            // A pubTime that DateUtil cannot parse also yields an empty label instead of failing.
            return date != null ? DateUtil.formatDate(date, "yy/MM") : "";
        });
        getAxisLeft().setValueFormatter(new TwoDecimalAxisFormatter());
        getAxisRight().setEnabled(false);

        LineDataSet predictSet = createDataSet(predictValues, ContextCompat.getColor(getContext(), R.color.cmb_dark_grey));
        LineDataSet actualSet = createDataSet(actualValues, ContextCompat.getColor(getContext(), R.color.cmb_gold));
        LineData data = new LineData(predictSet, actualSet);
        data.setDrawValues(false);
        setData(data);
        invalidate();
    }

    private static LineDataSet createDataSet(List<Entry> entries, int color) {
        LineDataSet dataSet = new LineDataSet(entries, null);
        dataSet.setLineWidth(1f);
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setCircleRadius(2f);
        dataSet.setDrawCircles(true);
        // With highlighting off, tapping the chart marks no point.
        dataSet.setHighlightEnabled(false);
        return dataSet;
    }
}
