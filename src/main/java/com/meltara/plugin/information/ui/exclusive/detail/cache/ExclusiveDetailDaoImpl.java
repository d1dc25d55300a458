/*
 * Implements the exclusive detail cache over a Room database, keeping entities in the
 * exclusive_details table. insert binds each entity's five fields into one INSERT OR REPLACE
 * statement inside a transaction. findByExclusiveId maps the first matching row back into a new
 * entity. Both methods convert the start time with the same DateConverters pair, so a change to
 * the columns or to the timestamp encoding must be made on both sides.
 */
package com.meltara.plugin.information.ui.exclusive.detail.cache;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meltara.plugin.information.ui.base.DateConverters;

public class ExclusiveDetailDaoImpl implements ExclusiveDetailDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfExclusiveDetailEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    public ExclusiveDetailDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfExclusiveDetailEntity = new EntityInsertionAdapter<ExclusiveDetailEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif writes an id of 0 as NULL rather than as key 0. OR REPLACE overwrites any
                // stored row that clashes with the new one on a unique constraint instead of
                // failing.
                return "INSERT OR REPLACE INTO `exclusive_details`(`id`,`start_time`,`value`,`exclusiveId`,`date`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ExclusiveDetailEntity value) {
                // Parameter indices 1 to 5 must follow the column order listed in the query above.
                stmt.bindLong(1, value.id);
                final Long _tmp;
                // A null timestamp from the converter is bound as SQL NULL instead of being
                // unboxed, which would throw.
                _tmp = DateConverters.toTimestamp(value.startTime);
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
                if (value.getExclusiveId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getExclusiveId());
                }
                if (value.getDate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDate());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM exclusive_details";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM exclusive_details WHERE date < ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(ExclusiveDetailEntity... entity) {
        // The transaction makes a multi-entity call all or nothing. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfExclusiveDetailEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ExclusiveDetailEntity findByExclusiveId(String id) {
        final String _sql = "SELECT * from exclusive_details WHERE exclusiveId = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as NULL. Since exclusiveId = NULL is never true in SQL, the lookup
        // then matches no row and returns null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Columns are resolved by name, so the column order of SELECT * does not matter; a
            // missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
            final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
            final int _cursorIndexOfExclusiveId = _cursor.getColumnIndexOrThrow("exclusiveId");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final ExclusiveDetailEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new ExclusiveDetailEntity();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                final Long _tmp;
                // Start time is read as a nullable Long, so a NULL column reaches the converter as
                // null rather than 0.
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfStartTime);
                }
                _result.startTime = DateConverters.fromTimestamp(_tmp);
                _result.value = _cursor.getString(_cursorIndexOfValue);
                _result.setExclusiveId(_cursor.getString(_cursorIndexOfExclusiveId));
                _result.setDate(_cursor.getString(_cursorIndexOfDate));
            } else {
                // No matching row yields null, so callers must check the result.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws; the
            // statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

}
