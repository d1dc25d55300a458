/*
 * Implements the DAO on a Room database with hand-written SQL against the exclusi table. The
 * constructor prepares an insertion adapter that binds id, start time and value, plus a shared
 * delete statement. insertAll and deleteAll each run in their own transaction. loadFirst maps at
 * most one cursor row back into a record, turning the stored timestamp into a start time through
 * DateConverters.
 */
package com.meltara.plugin.information.ui.exclusive.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meltara.plugin.information.ui.base.DateConverters;

public class ExclusiveDaoImpl implements ExclusiveDao {
    private final RoomDatabase __db;
    /**
     * Holds the INSERT SQL and its binding logic, reused by every insertAll call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfRecordEntity;
    /**
     * Shared so the compiled DELETE can be reused; it must be acquired and released around each
     * use, as deleteAll does.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ExclusiveDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecordEntity = new EntityInsertionAdapter<ExclusiveRecord>(__db) {
            @Override
            public String createQuery() {
                // nullif sends an id of 0 as NULL rather than 0. OR REPLACE overwrites a row that
                // conflicts on a unique key instead of failing.
                return "INSERT OR REPLACE INTO `exclusi`(`id`,`start_time`,`value`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ExclusiveRecord value) {
                stmt.bindLong(1, (long)value.id);
                // A null from the converter is bound as SQL NULL, so the column is left empty
                // rather than set to a number.
                Long _tmp = DateConverters.toTimestamp(value.startTime);
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, (long)_tmp);
                }

                if (value.value == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.value);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM exclusi";
            }
        };
    }

    @Override
    public void insertAll(ExclusiveRecord... records) {
        // All rows go in one transaction, so if any insert throws, none of the batch is committed.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfRecordEntity.insert((Object[])records);
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs even when insert throws, closing the transaction; it commits only if it was
            // marked successful.
            this.__db.endTransaction();
        }

    }

    @Override
    public void deleteAll() {
        // The statement is released in the finally block, so it returns for reuse even if the
        // delete fails.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }

    }

    @Override
    public ExclusiveRecord loadFirst() {
        String _sql = "SELECT * from exclusi LIMIT 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);

        ExclusiveRecord _result;
        try {
            // These lookups throw if a column is missing, before any row is read.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
            int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
            // An empty table yields null instead of an exception, so callers must handle a null
            // result.
            if (_cursor.moveToFirst()) {
                _result = new ExclusiveRecord();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                Long _tmp;
                // A NULL start_time is kept as null instead of being read with getLong.
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfStartTime);
                }

                _result.startTime = DateConverters.fromTimestamp(_tmp);
                _result.value = _cursor.getString(_cursorIndexOfValue);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
