package com.meltara.plugin.information.helper;

import com.meltara.plugin.information.data.model.EventItem;
import com.meldenix.gold.common.util.DateUtil;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class ChartDataMapper {

    /**
     * 将eventItems 转换为 图表的数据点
     * @param allItems all event items
     * @return chart event entries list
     */
    public static ArrayList<Entry> toChartEntries(List<EventItem> allItems) {
        ArrayList<Entry> yVals = new ArrayList<>();
        // A time that DateUtil.parseDate cannot read, or a non-numeric price, throws and stops the
        // whole conversion.
        for (EventItem eventItem : allItems) {
            // Epoch millis in a float keep 24 significant bits. Near 1.5e12 ms, neighbouring
            // values are 131072 ms apart, so points about two minutes apart can share an x.
            float x = DateUtil.parseDate(eventItem.getTime()).getTime();
            float y = Float.parseFloat(eventItem.getPrice());
            yVals.add(new Entry(x, y));
        }
        return yVals;
    }

    /**
     * 转换有描述的事件为高亮点
     * @param chartEntries chart event entries list
     * @param eventItems datasource of [x, y]
     * @return mapped highlights for note indicators
     */
    public static List<Highlight> toHighlights(ArrayList<Entry> chartEntries, List<EventItem> eventItems) {
        List<Highlight> highlights = new ArrayList<>();
        for (Entry eventEntry : chartEntries) {
            // Entries and items must be the same length and order, as built by toChartEntries.
            // indexOf gives the first match, so equal entries all map to the first item.
            EventItem eventItem = eventItems.get(chartEntries.indexOf(eventEntry));
            if (eventItem.getDescription() != null) {
                highlights.add(new Highlight(eventEntry.getX(), eventEntry.getY(), 0));
            }
        }
        return highlights;
    }
}
