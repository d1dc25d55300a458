/*
 * Turns a list of Analysis records into chart points and marks the points that carry a
 * description. toChartEntries maps each record's parsed time in milliseconds to x and its price to
 * y, keeping list order. toHighlights then relies on that order, reading the source record at the
 * same index as each entry.
 */
package com.meldenix.gold.core;

import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.data.model.Analysis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChartDataConverter{

    public static ArrayList<Entry> toChartEntries(List<Analysis> source) {
        ArrayList<Entry> entries = new ArrayList<>();

        for(Analysis analysis : source) {
            entries.add(new Entry((float)DateUtil.parseDate(analysis.getTime()).getTime(), Float.parseFloat(analysis.getPrice())));
        }
        return entries;
    }

    public static List<Highlight> toHighlights(ArrayList<Entry> entries,
                                       List<Analysis> source) {
        List<Highlight> highlights = new ArrayList<>();

        for(Iterator<Entry> iterator = entries.iterator(); iterator.hasNext(); ) {
            Entry it = iterator.next();
            // Entries must come from toChartEntries on this same source list; a source shorter
            // than the entries fails with an index error.
            if(source.get(entries.indexOf(it)).getDescription() != null) {
                highlights.add(new Highlight(it.getX(), it.getY(), 0));
            }
        }

        return highlights;
    }


}
