/*
 * Room DAO for the calendar table, whose columns are id, start_time, value and date. saveAll
 * writes any number of CalendarEvent rows inside one transaction. findByDate reads the first row
 * whose date equals the key, maps its columns back into a new CalendarEvent, and returns null when
 * no row matches.
 */
package com.meltara.plugin.information.ui.calendar.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meltara.plugin.information.ui.base.DateConverters;

public class CalendarDaoImpl implements CalendarDao {
	private final RoomDatabase database;

	private final EntityInsertionAdapter insertionAdapter;

	private final SharedSQLiteStatement clearAllAdapter;

	private final SharedSQLiteStatement deleteOutOfRangeAdapter;

	public CalendarDaoImpl(RoomDatabase database) {
		this.database = database;
		this.insertionAdapter = new EntityInsertionAdapter<CalendarEvent>(database) {
			public String createQuery() {
				// nullif(?, 0) binds NULL for an id of 0, so the database picks the key for a new
				// row. A nonzero id together with OR REPLACE overwrites the row that has that id,
				// and loadAndCache relies on this.
				return "INSERT OR REPLACE INTO `calendar`(`id`,`start_time`,`value`,`date`) VALUES (nullif(?, 0),?,?,?)";
			}

			public void bind(SupportSQLiteStatement statement, CalendarEvent value) {
				statement.bindLong(1, (long) value.id);
				final Long _tmp;
				// startTime goes through DateConverters, and a null result is stored as SQL NULL.
				_tmp = DateConverters.toTimestamp(value.startTime);
				if (_tmp == null) {
					statement.bindNull(2);
				} else {
					statement.bindLong(2, _tmp);
				}
				if (value.value == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, value.value);
				}
				if (value.date == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, value.date);
				}
			}
		};
		this.clearAllAdapter = new SharedSQLiteStatement(database) {
			public String createQuery() {
				return "DELETE FROM calendar";
			}
		};
		this.deleteOutOfRangeAdapter = new SharedSQLiteStatement(database) {
			public String createQuery() {
				return "DELETE FROM calendar WHERE date < ? OR date > ?";
			}
		};
	}

	@Override
	public void saveAll(CalendarEvent... calendarEvents) {
		// endTransaction runs in finally, so an insert that throws before setTransactionSuccessful
		// rolls back every row of the call.
		database.beginTransaction();
		try {
			insertionAdapter.insert(calendarEvents);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public CalendarEvent findByDate(String date) {
		final String _sql = "SELECT * from calendar WHERE date = ? LIMIT 1";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// A null date binds NULL, and date = NULL matches no row in SQL, so the method returns
		// null.
		if (date == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, date);
		}
		final Cursor _cursor = database.query(_statement);
		try {
			final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
			final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
			final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
			final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");

			final CalendarEvent _result;
			if (_cursor.moveToFirst()) {
				_result = new CalendarEvent();
				_result.id = _cursor.getInt(_cursorIndexOfId);
				final Long _tmp;
				if (_cursor.isNull(_cursorIndexOfStartTime)) {
					_tmp = null;
				} else {
					_tmp = _cursor.getLong(_cursorIndexOfStartTime);
				}
				_result.startTime = DateConverters.fromTimestamp(_tmp);
				_result.value = _cursor.getString(_cursorIndexOfValue);
				_result.date = _cursor.getString(_cursorIndexOfDate);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// Both cleanups run in finally even when mapping throws, and release returns the query
			// object to Room's pool.
			_cursor.close();
			_statement.release();
		}
	}
}
