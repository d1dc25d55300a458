/*
 * Room DAO over the information table (id, start_time, value). insert binds each entity to a
 * prepared INSERT OR REPLACE inside one transaction. clear runs a shared DELETE statement in its
 * own transaction. get maps the first row back into an InformationEntity, or returns null when the
 * table is empty. start_time is converted to and from a timestamp through DateConverters.
 */
package com.meltara.plugin.information.ui.choice.cache;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meltara.plugin.information.ui.base.DateConverters;

public class InformationDaoImpl implements InformationDao {
  private final RoomDatabase database;

  private final android.arch.persistence.room.EntityInsertionAdapter<InformationEntity> insertionAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  public InformationDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new android.arch.persistence.room.EntityInsertionAdapter<InformationEntity>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so 0 means "no id". INSERT OR REPLACE
        // overwrites a row that has the same id.
        return "INSERT OR REPLACE INTO `information`(`id`,`start_time`,`value`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, InformationEntity value) {
        bindEntity(stmt, value);
      }

      public void bindEntity(android.arch.persistence.db.SupportSQLiteStatement stmt, InformationEntity value) {
        // An id of 0 is bound here and turned into NULL by the query's nullif.
        stmt.bindLong(1, value.id);
        // A null startTime converts to a null timestamp and is stored as SQL NULL.
        final Long tmp = DateConverters.toTimestamp(value.startTime);
        if (tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, tmp);
        }
        // bindString does not take null, so a missing value is bound as NULL separately.
        if (value.value == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.value);
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM information";
      }
    };
  }

  @Override
  public void insert(InformationEntity... recmdProducts) {
    // All entities go in one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and none of them are kept.
    database.beginTransaction();
    try {
      insertionAdapter.insert(recmdProducts);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The shared statement is released only after the transaction ends, so the next clear can
    // reuse it.
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAdapter.release(_stmt);
    }
  }

  @Override
  public InformationEntity get() {
    // Without ORDER BY, several rows would give whichever one the database returns first; the
    // presenter clears before inserting to keep one row.
    final String _sql = "SELECT * from information LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // Columns are looked up by name and throw IllegalArgumentException if one is missing.
      final int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final InformationEntity _result;
      // An empty table yields null, which the presenter's null checks rely on.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _result = new InformationEntity();
        _result.id = _cursor.getInt(_cursorIndexOfRecordId);
        _result.startTime = DateConverters.fromTimestamp(_tmp);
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
