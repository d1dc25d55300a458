/*
 * Renders one HistoryLink as a vertical row: time, predicted and actual values, an optional event
 * title and a 160dp ShortNewsChartView. The constructor builds the children once and makes a tap
 * anywhere on the row toggle the chart. setHistoryLink then fills the children and sets the
 * starting chart state, so the same row can be bound again with other data.
 * ShortNewsAnalysisActivity creates one row per link and passes expanded only for the first.
 */
package com.meltara.plugin.information.ui.calendar.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.HistoryEvent;
import com.meltara.plugin.information.data.model.HistoryLink;
import com.meltara.plugin.information.view.history.ShortNewsChartView;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.DisplayUtil;

/**
 * One earlier publication of a calendar item: its time, its predicted and actual values, the
 * event title and the price trend after it. Tapping the row shows or hides the trend chart; the
 * first row starts with it shown.
 */
public class CalendarDetailHistoryLinkView extends LinearLayout {
    private final TextView timeView;
    private final TextView valuesView;
    private final TextView titleView;
    private final ShortNewsChartView chartView;

    public CalendarDetailHistoryLinkView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DisplayUtil.dpToPx(12);
        setPadding(padding, padding, padding, padding);

        timeView = new TextView(context);
        addView(timeView);
        valuesView = new TextView(context);
        addView(valuesView);
        titleView = new TextView(context);
        addView(titleView);
        chartView = new ShortNewsChartView(context, null);
        addView(chartView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(160)));

        // Toggles between VISIBLE and GONE, so a hidden chart takes no space. setHistoryLink
        // overwrites this state on every bind.
        setOnClickListener(v -> chartView.setVisibility(chartView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    public void setHistoryLink(HistoryLink historyLink, boolean expanded) {
        HistoryEvent event = historyLink.getEvent();
        // The linked event's time wins over the link's own. With neither, the time view is set to
        // an empty string rather than keeping the old text.
        String time = event != null ? event.getTime() : historyLink.getTime();
        timeView.setText(time != null ? DateUtil.formatCompactTime(time) : "");
        valuesView.setText(getContext().getString(R.string.calendar_history_values,
                textOrDash(historyLink.getPredictValue()), textOrDash(historyLink.getActualValue())));
        if (event != null && event.getTitle() != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(event.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Chart data is set even when the chart starts hidden, so a later tap can show it without
        // another bind.
        chartView.setDatas(historyLink);
        chartView.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    private static String textOrDash(String value) {
        // Null and empty both show "--". For example, a predicted value of "" with an actual of
        // "3.2" fills the template with "--" and "3.2".
        return value == null || value.isEmpty() ? "--" : value;
    }
}
