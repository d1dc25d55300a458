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

@SuppressWarnings({"unchecked", "deprecation"})
public class NormalMsgDao_Impl implements NormalMsgDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  private final SharedSQLiteStatement markReadStatement;

  public NormalMsgDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<NormalMsgEntity>(database) {
      @Override
      public String createQuery() {
        // OR IGNORE: a row whose msg_id already exists is skipped, and the stored row, including
        // its unread value, stays as it is.
        return "INSERT OR IGNORE INTO `table_normal_msg`(`imageUrl`,`msg_id`,`title`,`time`,`type`,`unread`,`additional`,`extend`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NormalMsgEntity value) {
        // Bind indexes follow the column list above. Null fields become SQL NULL, and time is
        // unboxed only when non-null.
        if (value.getImageUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getImageUrl());
        }
        statement.bindLong(2, value.getMsgId());
        if (value.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getTitle());
        }
        if (value.getTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getTime());
        }
        statement.bindLong(5, value.getType());
        statement.bindLong(6, value.getUnread());
        if (value.getAdditional() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getAdditional());
        }
        if (value.getExtend() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getExtend());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<NormalMsgEntity>(database) {
      @Override
      public String createQuery() {
        // Keyed by msg_id; the ninth parameter repeats it as the WHERE value. An entity with no
        // stored row changes nothing, and OR ABORT undoes the statement on a constraint failure.
        return "UPDATE OR ABORT `table_normal_msg` SET `imageUrl` = ?,`msg_id` = ?,`title` = ?,`time` = ?,`type` = ?,`unread` = ?,`additional` = ?,`extend` = ? WHERE `msg_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NormalMsgEntity value) {
        if (value.getImageUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getImageUrl());
        }
        statement.bindLong(2, value.getMsgId());
        if (value.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getTitle());
        }
        if (value.getTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getTime());
        }
        statement.bindLong(5, value.getType());
        statement.bindLong(6, value.getUnread());
        if (value.getAdditional() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getAdditional());
        }
        if (value.getExtend() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getExtend());
        }
        statement.bindLong(9, value.getMsgId());
      }
    };
    this.markReadStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Sets unread to 1 on every row of the given type; rows of other types are untouched.
        return "UPDATE table_normal_msg SET unread=1  where type=(?)";
      }
    };
  }

  @Override
  public void insertAll(List<NormalMsgEntity> list) {
    // One transaction for the whole list, so the batch commits as a unit.
    database.beginTransaction();
    try {
      insertionAdapter.insert(list);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateAll(NormalMsgEntity... item) {
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void markReadByType(int type) {
    // The shared statement is released only after the transaction ends, so the next call can reuse
    // it.
    final SupportSQLiteStatement stmt = markReadStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      stmt.bindLong(_argIndex, type);
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      markReadStatement.release(stmt);
    }
  }

  @Override
  public List<NormalMsgEntity> getPageBefore(int type, long timeBoundary, int size) {
    // Rows strictly older than timeBoundary, newest first, at most size rows. For example,
    // boundary 1000 with size 20 yields up to 20 rows with time 999 or less. Rows with NULL time
    // never match, and a negative size lifts the limit.
    final String _sql = "SELECT * FROM table_normal_msg where type=(?) and time<(?) order by time desc limit (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeBoundary);
    _argIndex = 3;
    _statement.bindLong(_argIndex, size);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfAdditional = _cursor.getColumnIndexOrThrow("additional");
      final int _cursorIndexOfExtend = _cursor.getColumnIndexOrThrow("extend");
      final List<NormalMsgEntity> _result = new ArrayList<NormalMsgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NormalMsgEntity _item;
        _item = new NormalMsgEntity();
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        _item.setMsgId(_tmpMsgId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final Long _tmpTime;
        // time is checked for NULL because getLong would turn it into 0.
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
      // Closing the cursor before releasing the statement returns the query object to Room's pool
      // for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countUnreadByType(int type) {
    // Counts rows whose unread column is 0. COUNT(*) returns one row even for an empty table,
    // giving 0.
    final String _sql = " SELECT Count(*) FROM table_normal_msg WHERE type=(?) AND unread=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _result;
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
  public int countUnread() {
    // Same count without the type filter.
    final String _sql = " SELECT Count(*) FROM table_normal_msg WHERE unread=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _result;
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
  public NormalMsgEntity getByMsgId(long id) {
    // Returns null when no row has this msg_id. msg_id is the primary key, so at most one row can
    // match.
    final String _sql = "SELECT * FROM  table_normal_msg WHERE msg_id=(?) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msg_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
      final int _cursorIndexOfAdditional = _cursor.getColumnIndexOrThrow("additional");
      final int _cursorIndexOfExtend = _cursor.getColumnIndexOrThrow("extend");
      final NormalMsgEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new NormalMsgEntity();
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _result.setImageUrl(_tmpImageUrl);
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
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
