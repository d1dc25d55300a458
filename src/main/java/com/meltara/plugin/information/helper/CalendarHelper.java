/*
 * Writes finance-calendar items into the device calendar as events with a reminder, lists this
 * app's events for one day, and deletes events by id, reporting each outcome as an EventBus post.
 * syncEvent is the entry point for adding. Without READ_CALENDAR it first posts a
 * CalendarAddRequest through addEventIfPermitted so a listener can ask for the permission, and it
 * writes only when the read permission is held. insertEvent stores the item's id in the event
 * description, and queryEvents parses that numeric description to tell this app's entries from
 * other calendar events. All calls go through the calendar ContentResolver, and insertEvent and
 * removeEvent build their event URIs from eventsUri.
 */
package com.meltara.plugin.information.helper;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;

import com.meltara.plugin.information.data.model.CalendarEntry;
import com.meltara.plugin.information.data.model.CalendarItem;
import com.meltara.plugin.information.data.model2.CalendarEvents;
import com.meldenix.gold.common.util.DateUtil;
import com.meldenix.gold.common.util.ExceptionUtil;
import com.meldenix.gold.common.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @Function 日历相关辅助类，添加事件需要日历读写权限
 */
public class CalendarHelper {

    /**
     * Events table of the calendar provider; insertEvent and removeEvent build their URIs from it,
     * while reminders and queries use other tables.
     */
    private static String eventsUri = "content://com.android.calendar/events";

    /**
     * 添加事件到日历，无读权限时先发送添加请求
     *
     * @param calendarItem 需要添加的事件
     */
    public static void syncEvent(Context context, CalendarItem calendarItem) {
        // Permission is checked twice. The first check only posts the request, and the second
        // decides whether to write in this call, so if the permission is still missing by then
        // nothing is written here.
        if (!hasReadCalendarPermission(context)) {
            addEventIfPermitted(context, calendarItem);
        }

        if (hasReadCalendarPermission(context)) {
            insertEvent(context, calendarItem);
        }
    }

    /**
     * Posts a CalendarAddRequest only on API 23 and above, and only when both READ_CALENDAR and
     * WRITE_CALENDAR are missing. Below API 23 nothing is posted.
     */
    @SuppressLint("ShowToast")
    //添加事件到日历提醒，事件即为单条财经日历，6.0及之后需要权限处理
    public static void addEventIfPermitted(Context context, CalendarItem calendarItem) {
        //6.0及之后处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0以上需动态申请权限
            if (!hasReadCalendarPermission(context) && ContextCompat.checkSelfPermission(context, permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                //发送添加请求事件
                CalendarEvents.CalendarAddRequest addType = new CalendarEvents.CalendarAddRequest(calendarItem);
                org.greenrobot.eventbus.EventBus.getDefault().post(addType);
            }
        }
    }

    /**
     * True only when READ_CALENDAR is granted; WRITE_CALENDAR is not checked here.
     */
    private static boolean hasReadCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    //添加日历提醒
    @SuppressLint("ShowToast")
    private static void insertEvent(Context context, CalendarItem calendarItem) {
        // Reads the platform time string, e.g. 2017-11-07T02:50:00.000Z. The trailing Z is matched
        // as a literal character, so the zone used for parsing comes from setTimeZone, not from
        // the string.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        utc.setTimeZone(TimeZone.getTimeZone("UTC8"));

        //判空
        if (calendarItem.getPubTime() == null) {
            // A missing time aborts without any EventBus post, so listeners see neither success
            // nor failure.
            LogUtil.warn("addEventByCalendar 后台返回日期无效");
            return;
        }

        Date remindDate;
        try {
            //平台日期格式：2017-11-07T02:50:00.000Z
            remindDate = utc.parse(calendarItem.getPubTime());
        } catch (ParseException e) {
            // An unparseable time is logged and aborted, again without a failure post.
            LogUtil.warn("addEventByCalendar 后台返回日期异常：" + calendarItem.getPubTime());
            ExceptionUtil.handleException(e);
            return;
        }

        ContentValues event = new ContentValues();
        // The event lasts five minutes: a start of 10:50:00 gives an end of 10:55:00, both as
        // epoch millis. Passing through a Joda DateTime leaves the start instant unchanged.
        long startTime = new org.joda.time.DateTime(remindDate).toDate().getTime();
        long endTime = new org.joda.time.DateTime(remindDate).plusMinutes(5).toDate().getTime();
        // Falls back to calendar id 1 when no primary calendar row is found.
        int calendarPrimaryId = getPrimaryCalendarId(context);

        event.put("calendar_id", calendarPrimaryId);
        // The item id goes into description so queryEvents can read it back with Integer.parseInt.
        event.put("description", calendarItem.getId());
        event.put("title", ReminderTextBuilder.buildReminderText(context, calendarItem).toString());
        event.put("dtstart", startTime);
        event.put("dtend", endTime);
        // hasAlarm=1 marks the event as having reminders; the reminder row itself is inserted
        // after the event.
        event.put("hasAlarm", 1);
        event.put("eventTimezone", "Asia/Shanghai");

        // A null URI means the provider created no row. CalendarAddFailed is posted and no
        // reminder is written.
        Uri result = context.getContentResolver().insert(Uri.parse(eventsUri), event);

        //结果处理
        if (result == null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new CalendarEvents.CalendarAddFailed());
            return;
        }

        //写提醒
        ContentValues reminders = new ContentValues();
        // The event id is the last path segment of the returned URI, e.g. .../events/42 gives 42.
        long eventId = ContentUris.parseId(result);
        reminders.put("event_id", eventId);
        // Lead time is 0 minutes (fire at the start) when DateUtil.isWithinFifteenMinutes holds
        // for the start, otherwise 15 minutes before it.
        if (DateUtil.isWithinFifteenMinutes(remindDate)) {
            reminders.put("minutes", 0);
        } else {
            reminders.put("minutes", 15);
        }
        // Method 1 is CalendarContract.Reminders.METHOD_ALERT.
        reminders.put("method", 1);

        Uri remindResult;
        // Either a null URI or any exception here leads to CalendarAddFailed. The event row
        // inserted above stays in place.
        try {
            //insert执行插入的操作
            remindResult = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminders);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
            remindResult = null;
        }

        if (remindResult == null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new CalendarEvents.CalendarAddFailed());
        } else {
            // eventId is narrowed to int for the success event, matching the int that removeEvent
            // takes.
            CalendarEvents.CalendarAddSuccess calendarAddSuccess = new CalendarEvents.CalendarAddSuccess(calendarItem.getId(), (int) eventId);
            org.greenrobot.eventbus.EventBus.getDefault().post(calendarAddSuccess);
        }
    }


    /**
     * 查询当天有效事件
     *
     * @param date 目标日期
     * @return 目标事件
     */
    @SuppressLint("MissingPermission")
    public static ArrayList<CalendarEntry> queryEvents(Context context, String date) {
        // Returned empty when read permission is missing, and also when the query throws.
        ArrayList<CalendarEntry> entries = new ArrayList<>();

        if (!hasReadCalendarPermission(context)) {
            return entries;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar beginTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        ContentResolver cr = context.getContentResolver();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();

        String selection;
        // The window is one day, from local midnight of date to local midnight of the next day:
        // 2017-11-07 gives 2017-11-07 00:00 to 2017-11-08 00:00. If the first parse throws
        // ParseException, both calendars keep the current time.
        try {
            beginTime.setTime(dateFormat.parse(date));
            endTime.setTime(new org.joda.time.DateTime(date).plusDays(1).toDate());
        } catch (ParseException e) {
            ExceptionUtil.handleException(e);
        }
        // The Instances URI takes begin and end millis as path segments, and the provider expands
        // recurring events within that range.
        ContentUris.appendId(builder, beginTime.getTimeInMillis());
        ContentUris.appendId(builder, endTime.getTimeInMillis());

        // The selection further keeps only visible instances that lie wholly inside the window, so
        // an event crossing midnight is left out.
        Uri uri = builder.build();
        //添加条件查询出 当天的所有事件(这个只能查询到未删除的事件)
        selection = "((begin >= " + beginTime.getTimeInMillis() + ") AND ("
                + "end <= " + endTime.getTimeInMillis() + ") AND ("
                + CalendarContract.Instances.VISIBLE + " = 1) )";

        Cursor cursor = null;
        try {
            cursor = cr.query(uri, new String[]{CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.TITLE, CalendarContract.Instances.EVENT_ID}, selection, null, null);
            // moveToFirst returns false on an empty result, which leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Rows whose description is not numeric belong to other events and are
                    // skipped.
                    int id;
                    try {
                        id = Integer.parseInt(cursor.getString(0));
                    } catch (NumberFormatException e) {
                        // moveToNext must run before continue; otherwise the next pass would read
                        // the same row again.
                        cursor.moveToNext();
                        continue;
                    }
                    String title = cursor.getString(1);
                    // A non-numeric EVENT_ID throws out to the outer catch, and the entries
                    // gathered before that row are still returned.
                    int eventId = Integer.parseInt(cursor.getString(2));
                    CalendarEntry entry = new CalendarEntry(id, title, eventId);
                    entries.add(entry);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        } finally {
            //关闭cursor
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }


    //根据eventId 删除提醒事件
    public static void removeEvent(Context context, int financeId, int eventId) {
        Uri deleteUri;
        // The delete uses the calendar event id only; financeId is just carried in the
        // CalendarRemoved post.
        deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventId);
        int rows = context.getContentResolver().delete(deleteUri, null, null);
        LogUtil.debug("removeEvent Rows deleted: " + rows);
        // Posted whatever the row count, including 0 when no event had that id.
        CalendarEvents.CalendarRemoved calendarRemoved = new CalendarEvents.CalendarRemoved(financeId, eventId);
        org.greenrobot.eventbus.EventBus.getDefault().post(calendarRemoved);
    }


    //获取默认账户id(谷歌账户或者手机账号)(distinct)，若没有默认(手机账号)id=1
    @SuppressLint({"MissingPermission", "Recycle"})
    private static int getPrimaryCalendarId(Context context) {
        // Returns the _ID of the first calendar with IS_PRIMARY = 1. The loop returns on its first
        // row and closes the cursor before doing so.
        ContentResolver cr = context.getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        final String selection = CalendarContract.Calendars.IS_PRIMARY + " = ?";
        final String[] selectionArgs = new String[]{"1"};
        final String[] projection = new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.IS_PRIMARY};
        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, null);
        // The default applies when the cursor is null or has no rows.
        int id = 1;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String calName = cursor.getString(1);
                long calId = cursor.getLong(0);
                String isP = cursor.getString(2);
                LogUtil.infoDetail("getCalendarId Calendar Id : ", calId + " : " + calName + " : " + isP);
                cursor.close();
                return (int) calId;
            }
        }
        return id;
    }
}
