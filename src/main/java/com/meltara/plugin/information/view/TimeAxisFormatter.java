package com.meltara.plugin.information.view;

import com.meltara.plugin.information.data.model.HeatPoint;
import com.meldenix.gold.common.util.DateUtil;

import java.util.List;

class TimeAxisFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {

    private final List<HeatPoint> items;

    private int index = 0;

    public TimeAxisFormatter(List<HeatPoint> items) {
        this.items = items;
    }

    /**
     * v is ignored: each call returns the next item's time and wraps to the first item after the
     * last. items must not be empty.
     */
    @Override
    public String getFormattedValue(float v, com.github.mikephil.charting.components.AxisBase axis) {
        if (index == items.size()) {
            index = 0;
        }
        String time = DateUtil.formatMonthDayTime(DateUtil.parseDate(items.get(index).getTime()).getTime());
        index++;
        return time;
    }

}
