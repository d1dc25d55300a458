/*
 * A Room-style data access object that stores TradeMsg rows in table_trade_msg and reads them
 * back. Three statements are compiled once in the constructor and reused on every call: a batch
 * insert that skips conflicting rows, an update matched on msg_id, and a shared statement that
 * sets unread for one user. Each write runs inside its own database transaction. The read methods
 * build pooled queries, map each cursor row into a new TradeMsg by column name, and release the
 * cursor and query in finally blocks.
 */
package com.meldenix.gold.data.local.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TradeMsgDaoImpl implements TradeMsgDao {
  private final RoomDatabase database;
  /**
   * Each adapter's query lists columns in the same order as the bind indexes in its bindEntity, so
   * a column added to one must be added to the other at the matching position.
   */
  private final EntityInsertionAdapter insertAdapter;
  private final SharedSQLiteStatement markReadStatement;
  private final EntityDeletionOrUpdateAdapter updateAdapter;
  public TradeMsgDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<TradeMsg>(database) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that violates a key or unique constraint declared by the table get
        // skipped silently, so the rest of the batch is still inserted.
        return "INSERT OR IGNORE INTO `table_trade_msg`(`userId`,`status`,`msg_id`,`title`,`time`,`type`,`unread`,`additional`,`extend`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TradeMsg value) {
        bindEntity(stmt, (TradeMsg) value);
      }

      // Fills placeholders 1 to 9 in the column order of the INSERT. Nullable object values such
      // as time are stored as SQL NULL. msgId, type and unread are bound without a null check.
      public void bindEntity(SupportSQLiteStatement stmt, TradeMsg value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        }
        else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(2);
        }
        else {
          stmt.bindString(2, value.getStatus());
        }
        stmt.bindLong(3, value.getMsgId());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        }
        else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getTime() == null) {
          stmt.bindNull(5);
        }
        else {
          stmt.bindLong(5, value.getTime());
        }
        stmt.bindLong(6, value.getType());
        stmt.bindLong(7, value.getUnread());
        if (value.getAdditional() == null) {
          stmt.bindNull(8);
        }
        else {
          stmt.bindString(8, value.getAdditional());
        }
        if (value.getExtend() == null) {
          stmt.bindNull(9);
        }
        else {
          stmt.bindString(9, value.getExtend());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<TradeMsg>(database) {
      @Override
      public String createQuery() {
        // Writes every column, msg_id included, and finds the row by msg_id. OR ABORT makes a
        // constraint failure abort the statement.
        return "UPDATE OR ABORT `table_trade_msg` SET `userId` = ?,`status` = ?,`msg_id` = ?,`title` = ?,`time` = ?,`type` = ?,`unread` = ?,`additional` = ?,`extend` = ? WHERE `msg_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TradeMsg value) {
        bindEntity(stmt, (TradeMsg) value);
      }

      public void bindEntity(SupportSQLiteStatement stmt, TradeMsg value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        }
        else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(2);
        }
        else {
          stmt.bindString(2, value.getStatus());
        }
        stmt.bindLong(3, value.getMsgId());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        }
        else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getTime() == null) {
          stmt.bindNull(5);
        }
        else {
          stmt.bindLong(5, value.getTime());
        }
        stmt.bindLong(6, value.getType());
        stmt.bindLong(7, value.getUnread());
        if (value.getAdditional() == null) {
          stmt.bindNull(8);
        }
        else {
          stmt.bindString(8, value.getAdditional());
        }
        if (value.getExtend() == null) {
          stmt.bindNull(9);
        }
        else {
          stmt.bindString(9, value.getExtend());
        }
        // Placeholder 10 is the WHERE key and uses the same msg id as the SET, so an update never
        // moves a row to another msg id.
        stmt.bindLong(10, value.getMsgId());
      }
    };
    this.markReadStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Sets unread to 1 on every row of one user. Its single placeholder is bound on each call
        // in markAllReadByUserId.
        final String _query = "UPDATE table_trade_msg SET unread=1 WHERE userId=(?)";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<TradeMsg> trades) {
    // One transaction covers the whole list. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the entire batch.
    database.beginTransaction();
    try {
      insertAdapter.insert(trades);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateAll(TradeMsg... trades) {
    database.beginTransaction();
    try {
      // Runs the update once per entity, in array order. An entity whose msg id matches no row
      // changes nothing.
      updateAdapter.handleMultiple(trades);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void markAllReadByUserId(String id) {
    // The borrowed statement must be handed back by release in the finally block, after the
    // transaction ends, even when execution throws.
    final SupportSQLiteStatement _stmt = markReadStatement.acquire();
    database.beginTransaction();
    try {
      // A null id binds SQL NULL, and userId=NULL is never true in SQL, so a null id updates no
      // rows.
      if (id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, id);
      }
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      markReadStatement.release(_stmt);
    }
  }

  @Override
  public List<TradeMsg> getPageBefore(String id, long time, int pageSize) {
    // Returns at most pageSize rows of one user with time strictly less than the given time,
    // newest first. For example, rows at times 50, 40, 30 and 20 with time 45 and pageSize 2 yield
    // 40 and 30. Passing 30 next yields only 20. Rows with a NULL time never match the comparison.
    final String _sql = "SELECT * FROM table_trade_msg where userId=(?) AND  time<(?) order by time desc limit (?) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    _statement.bindLong(2, time);
    _statement.bindLong(3, pageSize);
    // The cursor and the pooled query are both released in finally, even if mapping a row throws.
    final Cursor _cursor = database.query(_statement);
    try {
      // Columns are found by name once, before the loop, so the column order of SELECT * does not
      // matter. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfAdditional = _cursor.getColumnIndexOrThrow("additional");
      final int _cursorIndexOfExtend = _cursor.getColumnIndexOrThrow("extend");
      // Presizing the list to the cursor's row count avoids regrowing it during the loop.
      final List<TradeMsg> _result = new ArrayList<TradeMsg>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TradeMsg _item;
        _item = new TradeMsg();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        _item.setMsgId(_tmpMsgId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final Long _tmpTime;
        // time is mapped to a nullable Long, so NULL is checked explicitly instead of letting
        // getLong turn it into a number.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpUnread;
        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        _item.setUnread(_tmpUnread);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final String _tmpExtend;
        _tmpExtend = _cursor.getString(_cursorIndexOfExtend);
        _item.setExtend(_tmpExtend);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByUserId(String id) {
    // Counts only a user's rows whose unread is 0. Since markAllReadByUserId sets unread to 1,
    // calling it with the same id makes this count 0.
    final String _sql = " SELECT Count(*) FROM table_trade_msg WHERE userId=(?) AND unread=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      final int _result;
      // Count(*) always yields one row, so the zero fallback covers only an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TradeMsg getByMsgId(long msgId) {
    // With limit 1, if several rows ever share a msg id, only the first row SQLite returns is
    // mapped.
    final String _sql = "SELECT * FROM  table_trade_msg WHERE msg_id=(?) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, msgId);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfAdditional = _cursor.getColumnIndexOrThrow("additional");
      final int _cursorIndexOfExtend = _cursor.getColumnIndexOrThrow("extend");
      final TradeMsg _result;
      if(_cursor.moveToFirst()) {
        _result = new TradeMsg();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        _result.setMsgId(_tmpMsgId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _result.setTime(_tmpTime);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpUnread;
        _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
        _result.setUnread(_tmpUnread);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _result.setAdditional(_tmpAdditional);
        final String _tmpExtend;
        _tmpExtend = _cursor.getString(_cursorIndexOfExtend);
        _result.setExtend(_tmpExtend);
      } else {
        // An unknown msg id gives null, so callers must handle a missing message.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
