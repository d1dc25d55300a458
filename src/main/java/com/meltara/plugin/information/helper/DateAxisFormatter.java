/*
 * Chart X-axis formatter that treats each axis value as epoch milliseconds and labels it as
 * month-day.
 */
package com.meltara.plugin.information.helper;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @Function 自定义图表X轴标签日期显示
 */
public class DateAxisFormatter implements IAxisValueFormatter {

    /**
     * @return "MM-dd"
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The float is cast to long millis, and a value falling on 7 November renders as 11-07 in
        // the device's default zone.
        Date mDate = new Date((long) value);
        //根据long的值来创建一个日期对象
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.CHINA);
        return format.format(mDate);
    }
}
