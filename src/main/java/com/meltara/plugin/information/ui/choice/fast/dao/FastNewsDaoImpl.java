/*
 * Implements FastNewsDao with Room classes over one RoomDatabase, preparing the insert adapter and
 * the delete statement once in the constructor and reusing them on every call. insert and
 * deleteAll each run inside a transaction. getLatest maps a single cursor row back into a
 * FastNewsEntity. startTime passes through DateConverters in both directions: to a nullable epoch
 * Long when written, and back from it when read.
 */
package com.meltara.plugin.information.ui.choice.fast.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meltara.plugin.information.ui.base.DateConverters;

public class FastNewsDaoImpl implements FastNewsDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfFastNewsEntity;
  /**
   * One compiled DELETE statement, borrowed through acquire and handed back through release, so
   * repeated deleteAll calls do not recompile the SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FastNewsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFastNewsEntity = new EntityInsertionAdapter<FastNewsEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity that was never saved does not write 0 as
        // its key; OR REPLACE overwrites any row whose key conflicts instead of failing.
        return "INSERT OR REPLACE INTO `fast_news`(`id`,`start_time`,`value`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FastNewsEntity value) {
        // Bind positions 1 to 3 follow the column order in the INSERT text above.
        stmt.bindLong(1, value.id);
        final Long _tmp;
        _tmp = DateConverters.toTimestamp(value.startTime);
        // A null timestamp from the converter is stored as SQL NULL rather than being unboxed.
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
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fast_news";
        return _query;
      }
    };
  }

  @Override
  public void insert(FastNewsEntity... posts) {
    // All entities in the varargs array commit together; if any bind or insert throws,
    // endTransaction runs without the success mark and everything rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFastNewsEntity.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and returned in the finally block,
    // so it goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public FastNewsEntity getLatest() {
    // There is no ORDER BY, so the row returned is whichever one SQLite yields first.
    final String _sql = "SELECT * from fast_news LIMIT 1";
    // Zero bind arguments, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the table lacks one of these columns, rather than
      // returning -1.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final FastNewsEntity _result;
      // moveToFirst is false on an empty table, and the method then returns null.
      if(_cursor.moveToFirst()) {
        _result = new FastNewsEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        final Long _tmp;
        // A NULL start_time is checked first, since getLong cannot report NULL; the converter then
        // receives null.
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
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
