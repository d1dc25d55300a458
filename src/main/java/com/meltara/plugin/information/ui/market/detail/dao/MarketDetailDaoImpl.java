/*
 * Persists and looks up ExclusiveDetailCacheEntity rows in the market_details table through the
 * given RoomDatabase. The insertion adapter writes the entity's exclusive id into the marketId
 * column. loadByMarketId reads that column back through setExclusiveId, so both methods depend on
 * this one mapping. Inserts run in one transaction per call, and lookups return the first matching
 * row or null.
 */
package com.meltara.plugin.information.ui.market.detail.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meltara.plugin.information.ui.base.DateConverters;
import com.meltara.plugin.information.ui.exclusive.detail.cache.ExclusiveDetailCacheEntity;

@SuppressWarnings("unchecked")
public class MarketDetailDaoImpl implements MarketDetailDao {
  private final RoomDatabase __database;

  private final EntityInsertionAdapter __insertionAdapter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlder;

  public MarketDetailDaoImpl(RoomDatabase __db) {
    this.__database = __db;
    // Binds five placeholders in column order: id, start_time as a timestamp, value, the exclusive
    // id as marketId, and date as text. An id of 0 becomes NULL through nullif, and a row that
    // conflicts on a unique key is replaced.
    this.__insertionAdapter = new EntityInsertionAdapter<ExclusiveDetailCacheEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `market_details`(`id`,`start_time`,`value`,`marketId`,`date`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExclusiveDetailCacheEntity value) {
        stmt.bindLong(1, value.id);
        final Long _tmp;
        // start_time is stored as the long DateConverters returns; a null result is bound as SQL
        // NULL.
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
        // The entity's exclusive id fills the marketId column; this is the value loadByMarketId
        // later matches against.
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
        final String _query = "DELETE FROM market_details";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM market_details WHERE date < ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(ExclusiveDetailCacheEntity... items) {
    // One transaction covers the whole batch, so a failed insert also rolls back the items written
    // before it in the same call.
    __database.beginTransaction();
    try {
      __insertionAdapter.insert(items);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public ExclusiveDetailCacheEntity loadByMarketId(String marketId) {
    // Only the first matching row is mapped; if several rows share a marketId, the others are
    // ignored.
    final String _sql = "SELECT * from market_details WHERE marketId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null marketId is bound as NULL; since marketId = NULL is never true in SQL, no row matches
    // and the method returns null.
    if (marketId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, marketId);
    }
    final Cursor _cursor = __database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // Throws if the result lacks any of the five columns, even when no row matches.
      final int _cursorIndexOfMarketId = _cursor.getColumnIndexOrThrow("marketId");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final ExclusiveDetailCacheEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new ExclusiveDetailCacheEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        final Long _tmp;
        // A NULL start_time is passed to the converter as null instead of being read with getLong.
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _result.startTime = DateConverters.fromTimestamp(_tmp);
        _result.value = _cursor.getString(_cursorIndexOfValue);
        // The marketId column maps back to the exclusive id, mirroring the insert binding.
        _result.setExclusiveId(_cursor.getString(_cursorIndexOfMarketId));
        _result.setDate(_cursor.getString(_cursorIndexOfDate));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query are released in finally, whether the mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
