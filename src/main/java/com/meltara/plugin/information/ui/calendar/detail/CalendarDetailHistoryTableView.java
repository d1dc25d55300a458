/*
 * Rebuilds a TableLayout from a list of HistoryAnalyse. setData clears every row, adds a header of
 * string resources, then adds one row per item through addRow. addRow makes a centred TextView for
 * each cell and bolds the row when asked. All columns stretch, so the cells share the width
 * evenly.
 */
package com.meltara.plugin.information.ui.calendar.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.HistoryAnalyse;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Table of how the price moved after earlier publications, one row per time range: the range in
 * minutes, the number of publications, the average move and the rates of rises and falls.
 * Highlighted rows are bold.
 */
public class CalendarDetailHistoryTableView extends TableLayout {
    /**
     * Always two decimals. For example, an average of 1.5 shows as "1.50" and 0.004 as "0.00".
     */
    private static final DecimalFormat NUMBER = new DecimalFormat("0.00");
    /**
     * The percent suffix makes DecimalFormat multiply by 100 first, so a rate of 0.1234 prints as
     * "12.34%" and 1 prints as "100.00%".
     */
    private static final DecimalFormat PERCENT = new DecimalFormat("0.00%");

    public CalendarDetailHistoryTableView(Context context) {
        super(context);
    }

    public CalendarDetailHistoryTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<HistoryAnalyse> historyAnalyses) {
        // Clearing first lets setData be called again to replace the table. An empty list leaves
        // only the header row.
        removeAllViews();
        setStretchAllColumns(true);
        Context context = getContext();
        // The header is never bold. Its five labels line up with the five cells of each data row.
        addRow(false,
                context.getString(R.string.calendar_history_table_time_range),
                context.getString(R.string.calendar_history_table_count),
                context.getString(R.string.calendar_history_table_average),
                context.getString(R.string.calendar_history_table_increase_rate),
                context.getString(R.string.calendar_history_table_decrease_rate));
        for (HistoryAnalyse analyse : historyAnalyses) {
            addRow(analyse.isHighlight(),
                    context.getString(R.string.calendar_history_table_minutes, analyse.getTimeRange()),
                    String.valueOf(analyse.getCount()),
                    NUMBER.format(analyse.getAverage()),
                    PERCENT.format(analyse.getIncreaseRate()),
                    PERCENT.format(analyse.getDecreaseRate()));
        }
    }

    private void addRow(boolean bold, String... cells) {
        TableRow row = new TableRow(getContext());
        for (String cell : cells) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(cell);
            if (bold) {
                text.setTypeface(Typeface.DEFAULT_BOLD);
            }
            row.addView(text);
        }
        addView(row);
    }
}
