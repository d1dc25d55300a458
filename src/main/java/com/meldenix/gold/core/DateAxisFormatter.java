/*
 * Chart axis formatter that reads each axis value as milliseconds since the epoch, matching the x
 * values built by ChartDataConverter, and shows it as month-day.
 */
package com.meldenix.gold.core;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateAxisFormatter implements IAxisValueFormatter {


    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Date date = new Date((long)value);
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
    }
}
