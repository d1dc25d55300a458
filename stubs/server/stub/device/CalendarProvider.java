/*
 * Stand-in for the device's calendar program (content://com.android.calendar), which is another
 * app on a device: a plain provider over an in-memory database with one primary calendar, holding
 * the events and reminders apps insert, deleting events by id, and answering instance queries
 * (instances/when/{begin}/{end}) from the events. BackendRunner installs it for every test and the
 * start; events() lists what it holds.
 */
package stub.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

public class CalendarProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.calendar";

    private static CalendarProvider installed;
    private SQLiteDatabase db;

    /** Installs a fresh calendar for the running app. */
    public static void install() {
        installed = Robolectric.setupContentProvider(CalendarProvider.class, AUTHORITY);
    }

    /** The titles of the events the calendar holds, with their reminders' minutes ("title@15"). */
    public static List<String> events() {
        List<String> out = new ArrayList<>();
        try (Cursor c = installed.db.rawQuery("SELECT e.title, r.minutes FROM events e LEFT JOIN reminders r ON r.event_id = e._id ORDER BY e._id", null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0) + "@" + c.getString(1));
            }
        }
        return out;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT, isPrimary INTEGER)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT, description TEXT,"
                + " dtstart INTEGER, dtend INTEGER, hasAlarm INTEGER, eventTimezone TEXT)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER, method INTEGER)");
        ContentValues primary = new ContentValues();
        primary.put("_id", 1);
        primary.put("calendar_displayName", "本机日历");
        primary.put("isPrimary", 1);
        db.insert("calendars", null, primary);
        return true;
    }

    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.isEmpty() ? null : path.get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        // One instance per event here, and recurrence rules are not expanded, unlike Android's
        // calendar provider, which returns a row for each occurrence in the range.
        if ("instances".equals(table)) {
            List<String> path = uri.getPathSegments();
            // The instances of the events that overlap the range the uri names (when/{begin}/{end}).
            table = "(SELECT _id AS event_id, title, description, dtstart AS begin, dtend AS end, 1 AS visible FROM events"
                    + " WHERE dtend >= " + Long.parseLong(path.get(2)) + " AND dtstart <= " + Long.parseLong(path.get(3)) + ")";
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows go in without checks, unlike Android's calendar provider, which rejects an event
        // that lacks a start time or time zone.
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (uri.getPathSegments().size() > 1) {
            long id = ContentUris.parseId(uri);
            if ("events".equals(table)) {
                db.delete("reminders", "event_id = ?", new String[]{String.valueOf(id)});
            }
            return db.delete(table, "_id = ?", new String[]{String.valueOf(id)});
        }
        return db.delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, unlike Android's calendar provider, which gives MIME types for its
        // uris.
        return null;
    }
}
