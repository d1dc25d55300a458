/*
 * Converts between the API's ISO-8601 time strings, epoch milliseconds, Date and Calendar values,
 * and the time labels shown in the UI. formatRelativeTime and formatCompactTime choose a label
 * from how long ago a time was, comparing it with getTodayStart and getYearStart. Each
 * SimpleDateFormat is created inside its call, so no formatter is shared.
 */
package com.meldenix.gold.common.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    @Nullable
    public static Date parseDate(String str) {
        Date date = null;
        // 'Z' is matched as literal text, so the zone comes only from getUtc8Zone; on a
        // ParseException the error goes to ExceptionUtil and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        sdf.setTimeZone(getUtc8Zone());
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            ExceptionUtil.handleException(e);
        }
        return date;
    }

    @Nullable
    public static String formatMonthDayTime(long applyTime)
    {
        Date date = new Date(applyTime);

        // applyTime is epoch milliseconds, printed as month-day and 24-hour time in the
        // getUtc8Zone zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        sdf.setTimeZone(getUtc8Zone());
        return sdf.format(date);
    }

    @NonNull
    public static Calendar getYearStart() {
        // Sets month, day and time fields to the first instant of the current year;
        // isBeforeYearStart uses it to decide whether a year is printed.
        Calendar yearStart = Calendar.getInstance();
        yearStart.set(Calendar.MONTH, 0);
        yearStart.set(Calendar.DAY_OF_MONTH, 1);
        yearStart.set(Calendar.HOUR_OF_DAY, 0);
        yearStart.set(Calendar.SECOND, 0);
        yearStart.set(Calendar.MINUTE, 0);
        yearStart.set(Calendar.MILLISECOND, 0);
        yearStart.setTimeZone(TimeZone.getTimeZone("UTC"));
        return yearStart;
    }

    @NonNull
    public static Calendar getEndOfToday()
    {
        Calendar endOfToday = Calendar.getInstance();
        // A lenient Calendar rolls hour 24 over, so at 15:20 on any day this gives 00:00:00.000 of
        // the next day.
        endOfToday.set(Calendar.HOUR_OF_DAY, 24);
        endOfToday.set(Calendar.SECOND, 0);
        endOfToday.set(Calendar.MINUTE, 0);
        endOfToday.set(Calendar.MILLISECOND, 0);
        return endOfToday;
    }

    @NonNull
    public static Calendar getTodayStart() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart;
    }

    public static String formatRelativeString(String str)
    {
        Date date = parseDate(str);
        return (date == null) ? "" : formatRelativeTime(date);
    }

    public static String formatRelativeTime(Date date) {
        if (date == null)
            return "";

        // diff is how long ago the date was; a negative value is a future time, labelled 刚刚 like
        // the last minute.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 0) {
            return "刚刚";
        }

        if (diff <= 3600000L) {
            // Up to one hour (3600000 ms) shows whole minutes, truncated: 150000 ms gives "2 分钟前",
            // under 60000 ms gives 刚刚, exactly one hour gives "60 分钟前".
            return (diff / 60000L) == 0L ? "刚刚" : diff / 60000L + " 分钟前";
        }

        // Older than an hour but after today's midnight: 今天 plus the time only.
        if (date.getTime() > DateUtil.getTodayStart().getTimeInMillis()) {
            return "今天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }

        // Earlier days print the year only if they fall before this year's start.
        return isBeforeYearStart(date) ?
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date) :
                new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public static String formatTimestamp(long timestamp) {
        Date date = new Date(timestamp);
        return isBeforeYearStart(date) ?
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date) :
                new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        // Uses the default locale and zone; an invalid pattern makes SimpleDateFormat throw
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String formatIso8601(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // 'Z' is literal in the pattern, so UTC must be set for the text to mean UTC.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(date);
    }

    public static boolean isAfterNow(String dateStr) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            date = df.parse(dateStr);
        } catch (ParseException e) {
            // An unparseable string counts as not after now.
            LogUtil.debug("isAfterNow, parse failed, e:" + e.getMessage());
            return false;
        }

        return date.getTime() > new org.joda.time.DateTime().getMillis();
    }

    private static boolean isBeforeYearStart(Date date) {
        Calendar yearStart = DateUtil.getYearStart();
        // A null date gives false.
        return date != null && date.getTime() < yearStart.getTimeInMillis();
    }

    public static boolean isWithinFifteenMinutes(Date applyDate) {
        long timeStamp = System.currentTimeMillis();
        // Past dates pass too; only a time more than 15 minutes (900000 ms) ahead fails, e.g. now
        // plus 20 minutes.
        return applyDate != null && applyDate.getTime() - timeStamp <= 900000L;
    }

    public static boolean isSameDay(Calendar day1, Calendar day2) {
        if (day1 != null && day2 != null) {
            // Each Calendar is read in its own zone; null on either side gives false.
            return day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR) && day1.get(Calendar.DAY_OF_YEAR) == day2.get(Calendar.DAY_OF_YEAR);
        } else {
            return false;
        }
    }

    public static TimeZone getUtc8Zone() {
        return TimeZone.getTimeZone("UTC8");
    }

    public static String formatCompactTime(String dateString) {
        // Unlike parseDate, no zone is set, so the string is read in the device's default zone.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        Date date = null;
        try {
            date = simple.parse(dateString);
        } catch (ParseException e) {
            ExceptionUtil.handleException(e);
        }
        if (date == null) {
            return "";
        } else {
            long diff = System.currentTimeMillis() - date.getTime();
            if (diff < 0) {
                // Unlike formatRelativeTime, a future time prints in full and a time under a
                // minute old gives "0 分钟前".
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
            } else if (diff <= 3600000L) {
                return diff / 60000L + " 分钟前";
            } else {
                // Days before today always print with the year.
                return date.getTime() > getTodayStart().getTimeInMillis() ? "今天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date) : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
            }
        }
    }

    public static String formatCompactTimeText(String dateString) {
        return formatCompactTime(dateString);
    }

    /**
     * Turns a feedback time from the API (UTC, e.g. "2019-03-08T06:30:00.000Z") into the text
     * shown in the feedback history, e.g. "2019-03-08 14:30" on a device in UTC+8. An
     * unparseable time throws, and the caller shows an empty string.
     */
    public static String getFeedbackTime(String time) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        // 'Z' is plain text to the parser, so UTC is set here; the output formatter keeps the
        // default zone.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = df.parse(time);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
