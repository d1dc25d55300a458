/*
 * Runs the SQL behind HomeDao against the home table, whose columns are id, start_time and value.
 * Inserts and deletes each run in their own transaction, and reads map a single row back into a
 * HomeEntity, converting start_time through DateConverters.
 */
package com.meltara.plugin.information.ui.home.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meltara.plugin.information.ui.base.DateConverters;

@SuppressWarnings("unchecked")
public class HomeDaoImpl implements HomeDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfHomeEntity;

    private final SharedSQLiteStatement __deletionAdapterOfHomeEntity;

    public HomeDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHomeEntity = new EntityInsertionAdapter<HomeEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif binds NULL instead of an id of 0, the value of an int field nobody set,
                // and OR REPLACE replaces any row that collides on a unique key instead of
                // failing.
                return "INSERT OR REPLACE INTO `home`(`id`,`start_time`,`value`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeEntity value) {
                stmt.bindLong(1, value.id);
                // A null startTime is stored as SQL NULL, and otherwise the value is stored as
                // epoch milliseconds.
                final Long _tmp = DateConverters.toTimestamp(value.startTime);
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.value == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.value);
                }
            }
        };
        this.__deletionAdapterOfHomeEntity = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM home";
            }
        };
    }

    @Override
    public void insertAll(HomeEntity... homeEntities) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfHomeEntity.insert(homeEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is shared and must be released in the finally block so the next acquire
        // can reuse it.
        final SupportSQLiteStatement _stmt = __deletionAdapterOfHomeEntity.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deletionAdapterOfHomeEntity.release(_stmt);
        }
    }

    @Override
    public HomeEntity getHome() {
        // LIMIT 1 reads a single row, and an empty table yields null rather than an exception.
        final String _sql = "SELECT * from home LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column lookups throw if the table lacks any of the three expected columns.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
            final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
            final HomeEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new HomeEntity();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.startTime = DateConverters.fromTimestamp(_cursor.isNull(_cursorIndexOfStartTime) ? null : _cursor.getLong(_cursorIndexOfStartTime));
                _result.value = _cursor.getString(_cursorIndexOfValue);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
