/*
 * Stores and reads Market rows in the market table of the given RoomDatabase. The constructor
 * prepares an insert adapter and a shared delete statement once, and the methods reuse them.
 * insert and deleteAll each run inside their own transaction. loadMarket maps the first row of a
 * query back into a Market, converting start_time through DateConverters in the opposite direction
 * from the insert binding.
 */
package com.meltara.plugin.information.ui.market.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meltara.plugin.information.ui.base.DateConverters;

@SuppressWarnings("unchecked")
public class MarketDaoImpl implements MarketDao {
  private final RoomDatabase __database;

  private final EntityInsertionAdapter __insertionAdapter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MarketDaoImpl(RoomDatabase __db) {
    this.__database = __db;
    // Binds a Market to the three placeholders in column order; through nullif an id of 0 is
    // written as NULL, and INSERT OR REPLACE overwrites any existing row that conflicts on a
    // unique key.
    this.__insertionAdapter = new EntityInsertionAdapter<Market>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `market`(`id`,`start_time`,`value`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Market value) {
        stmt.bindLong(1, value.id);
        final Long _tmp;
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
      }
    };
    // Compiled once and shared; deleteAll acquires it and releases it around each use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM market";
        return _query;
      }
    };
  }

  @Override
  public void insert(Market... items) {
    // All items go in one transaction: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the whole batch back.
    __database.beginTransaction();
    try {
      __insertionAdapter.insert(items);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released only after it ends, so it is
    // released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Market loadMarket() {
    // LIMIT 1 returns at most one row; with an empty table moveToFirst fails and the method
    // returns null.
    final String _sql = "SELECT * from market LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __database.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the result lacks one of these columns, before any row is
      // read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final Market _result;
      if(_cursor.moveToFirst()) {
        _result = new Market();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        final Long _tmp;
        // A NULL start_time is checked first so the converter receives null instead of a value
        // read by getLong.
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
      // Closing the cursor and releasing the query in finally frees both even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
