package com.meltara.plugin.information.view;

import com.meltara.plugin.information.data.model.HeatPoint;
import com.meldenix.gold.common.util.DateUtil;

import java.util.List;

class TimeAxisFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {

    private final List<HeatPoint> items;

    public TimeAxisFormatter(List<HeatPoint> items) {
        this.items = items;
    }

    /**
     * v is taken as the item index: returns that item's time, or an empty string when v falls
     * outside the items.
     */
    @Override
    public String getFormattedValue(float v, com.github.mikephil.charting.components.AxisBase axis) {
        int index = Math.round(v);
        if (index < 0 || index >= items.size()) {
            return "";
        }
        String time = DateUtil.formatMonthDayTime(DateUtil.parseDate(items.get(index).getTime()).getTime());
        return time;
    }

}
