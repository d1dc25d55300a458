/*
 * Turns a CalendarItem into display strings and colors, using the Context to load string and color
 * resources. Each method reads one item field. A null text field becomes a resource placeholder,
 * and a null value is colored medium grey instead of dark grey. Times are parsed with
 * DateUtil.parseDate and rendered as hours and minutes, or as month, day and time.
 */
package com.meltara.plugin.information.data.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.meltara.plugin.information.R;
import com.meldenix.gold.common.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarItemFormatter {

    /**
     * Both are set once by the constructor; item must be non-null before any method is called.
     */
    private Context context;
    private CalendarItem item;

    public CalendarItemFormatter(Context context, CalendarItem calendarItem) {
        this.context = context;
        this.item = calendarItem;
    }

    @SuppressLint("SimpleDateFormat")
    public String formatPubTime() {
        if (item.getPubTime() == null) {
            return context.getString(R.string.calendar_new_undetermined);
        }
        Date date = DateUtil.parseDate(item.getPubTime());
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date);
    }

    public String getTitle() {
        return item.getTitle();
    }

    public String getPreValueText() {
        return withPredictPlaceholder(item.getPreValue());
    }

    public int getPreValueColor() {
        return valueColor(item.getPreValue());
    }

    public String getPredictValueText() {
        return withPredictPlaceholder(item.getPredictValue());
    }

    public int getPredictValueColor() {
        return valueColor(item.getPredictValue());
    }

    public String getActualValueText() {
        return withActualPlaceholder(item.getActualValue());
    }

    public int getActualValueColor() {
        return valueColor(item.getActualValue());
    }

    public String getUnitTitle() {
        // The unit is passed as a format argument, so a null unit is rendered as the text null.
        return context.getString(R.string.calendar_detail_chart_unit_title, item.getUnit());
    }

    public String getNationalFlag() {
        return item.getNationalFlag();
    }

    public String getPubPeriodText() {
        return item.getPubPeriodText() == null ? context.getString(R.string.calendar_new_unknown) : item.getPubPeriodText();
    }

    /**
     * 下次发布时间
     */
    public String getNextPubTime() {
        if(item.getNextPubTime() == null){
            return context.getString(R.string.calendar_new_unknown);
        }
        // Same null handling as formatPubTime, but formatted through DateUtil with the two-digit
        // month and day followed by 24-hour time.
        Date date = DateUtil.parseDate(item.getNextPubTime());
        return DateUtil.formatDate(date,"MM/dd HH:mm");
    }

    public String getCountry() {
        return item.getCountry();
    }

    public float getImportance() {
        return item.getImportance();
    }

    /**
     * The previous and predicted values share one placeholder, while the actual value has its own.
     */
    private String withPredictPlaceholder(String value){
        if(value == null){
            return this.context.getResources().getString(R.string.empty_predict_value);
        }else{
            return value;
        }
    }
    private String withActualPlaceholder(String value){
        if(value == null){
            return this.context.getResources().getString(R.string.empty_actual_value);
        }else{
            return value;
        }
    }

    private int valueColor(String value) {
        return value == null
                ? ContextCompat.getColor(context, R.color.cmb_medium_grey)
                : ContextCompat.getColor(context, R.color.cmb_dark_grey);
    }
}
