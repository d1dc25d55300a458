/*
 * Builds the calendar event title for an item: the app name in brackets, the item title, its
 * publish time as HH:mm, and the will_publish string, all separated by spaces.
 */
package com.meltara.plugin.information.helper;

import android.content.Context;

import com.meltara.plugin.information.R;
import com.meltara.plugin.information.data.model.CalendarItem;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.ExceptionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class  ReminderTextBuilder {

    /**
     * @Description title message of reminder
     */
    public static StringBuilder buildReminderText(Context context, CalendarItem calendarItem) {
        StringBuilder title = new StringBuilder();
        // The input is parsed in DateUtil's UTC+8 zone, while the HH:mm output uses the device
        // default zone because GMT8 sets no zone.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        utc.setTimeZone(DateUtil.getUtc8Zone());

        //UTC时间 + GMT+8 转换
        SimpleDateFormat GMT8 = new SimpleDateFormat("HH:mm", Locale.CHINA);

        // A null time becomes an empty string. On a parse failure the raw string is kept, so the
        // title then shows the unformatted time.
        String utcTime = calendarItem.getPubTime();
        try {
            if (utcTime != null) {
                Date tmpDate = utc.parse(utcTime);
                utcTime = GMT8.format(tmpDate);
            } else {
                utcTime = "";
            }
        } catch (ParseException e) {
            ExceptionUtil.handleException(e);
        }
        title.append("[").append(context.getResources().getString(R.string.host_app_name)).append("]").append(" ")
                .append(calendarItem.getTitle()).append(" ")
                .append(utcTime).append(" ")
                .append(context.getResources().getString(R.string.will_publish));
        return title;
    }
}
