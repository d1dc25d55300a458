/*
 * Room-backed HomeDao over the `home` table with columns id, start_time and value. Inserts go
 * through one reusable insertion adapter that replaces rows on key clash. Deletes run a shared
 * prepared statement, and reads map a single row back to a HomeEntity. Dates pass through
 * DateConverter as nullable Long values in both directions. Both write paths run inside a
 * transaction, so a failed batch leaves the table unchanged.
 */
package com.meldenix.gold.ui.home.db;

import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meldenix.gold.ui.common.DateConverter;

@SuppressWarnings("unchecked")
public class HomeDaoImpl implements HomeDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertAll call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHomeEntity;

  /**
   * A shared statement that must be acquired before and released after each use, as deleteAll
   * does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public HomeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeEntity = new EntityInsertionAdapter<HomeEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an index of 0. With OR REPLACE, a non-zero index
        // that already exists overwrites that row; for example, index 5 replaces row 5.
        return "INSERT OR REPLACE INTO `home`(`id`,`start_time`,`value`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, HomeEntity value) {
        stmt.bindLong(1, value.index);
        final Long _tmp;
        // Whenever DateConverter yields null, the column is bound as SQL NULL rather than a
        // number.
        _tmp = DateConverter.toTimestamp(value.createdAt);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // A null json string is bound as SQL NULL, because bindString would not accept it.
        if (value.json == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.json);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM home";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(HomeEntity... entities) {
    // One transaction spans the whole varargs array. If any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row. An empty array commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired outside the try block so the finally can always return it. It is released only
    // after the transaction has ended.
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
  public HomeEntity findFirst() {
    // LIMIT 1 without ORDER BY leaves the choice of row to SQLite.
    final String _sql = "SELECT * from home LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved before any row is read. A schema missing one of these columns
      // therefore throws IllegalArgumentException even when the table is empty.
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("value");
      final HomeEntity _result;
      // An empty table gives a null result, not an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new HomeEntity();
        _result.index = _cursor.getInt(_cursorIndexOfIndex);
        final Long _tmp;
        // Checking isNull first keeps a NULL start_time as a null Long instead of reading it as a
        // number.
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _result.createdAt = DateConverter.toDate(_tmp);
        _result.json = _cursor.getString(_cursorIndexOfJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
