/*
 * Stores plugin activity records in the activity_info table, keeping the activity data as a raw
 * byte blob beside the package name and activity name. It reads them back by package, or by
 * package plus name. Three statement adapters built in the constructor share one RoomDatabase.
 * Each write method wraps its adapter in a transaction, so a throw anywhere in a batch rolls the
 * batch back. Blocking reads map cursor rows into new RoomActivityInfo objects and release the
 * pooled statement at once. The Flowable reads keep that statement bound and redo the mapping
 * after each change to activity_info.
 */
package com.thoughtworks.zion.host.repo.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.thoughtworks.zion.host.repo.table.RoomActivityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public class RoomActivityInfoDao_Impl implements RoomActivityInfoDao {
  /**
   * Used by every adapter and query here, so all writes and reads share its transactions.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRoomActivityInfo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRoomActivityInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRoomActivityInfo;

  public RoomActivityInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomActivityInfo = new EntityInsertionAdapter<RoomActivityInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL instead of the value 0. OR ABORT turns a
        // constraint clash into an exception that aborts the surrounding batch.
        return "INSERT OR ABORT INTO `activity_info`(`id`,`plugin_package_name`,`name`,`activity_info`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomActivityInfo value) {
        // Bind order follows the column list: 1 id, 2 plugin_package_name, 3 name, 4
        // activity_info. A null byte array becomes SQL NULL, and otherwise bindBlob stores the
        // bytes unchanged.
        stmt.bindLong(1, value.id);
        if (value.pluginPackageName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.pluginPackageName);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.activityInfo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.activityInfo);
        }
      }
    };
    this.__deletionAdapterOfRoomActivityInfo = new EntityDeletionOrUpdateAdapter<RoomActivityInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the id selects the row. Name, package and blob on the passed object play no part,
        // and a missing id adds 0 to the count.
        return "DELETE FROM `activity_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomActivityInfo value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRoomActivityInfo = new EntityDeletionOrUpdateAdapter<RoomActivityInfo>(__db) {
      @Override
      public String createQuery() {
        // The whole row, blob included, is rewritten from the object. A field left null clears
        // that column.
        return "UPDATE OR ABORT `activity_info` SET `id` = ?,`plugin_package_name` = ?,`name` = ?,`activity_info` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomActivityInfo value) {
        stmt.bindLong(1, value.id);
        if (value.pluginPackageName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.pluginPackageName);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.activityInfo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.activityInfo);
        }
        // The WHERE id binds the same value as the SET id at position 1, so the update never moves
        // a row to a new key.
        stmt.bindLong(5, value.id);
      }
    };
  }

  @Override
  public List<Long> insert(RoomActivityInfo... infos) {
    // If any insert throws, setTransactionSuccessful is skipped, and endTransaction rolls back
    // every row inserted before it.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfRoomActivityInfo.insertAndReturnIdsList(infos);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<RoomActivityInfo> infos) {
    __db.beginTransaction();
    try {
      // One new row id per input, in input order. An empty list yields an empty list.
      List<Long> _result = __insertionAdapterOfRoomActivityInfo.insertAndReturnIdsList(infos);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(RoomActivityInfo... infos) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // Sum of rows actually deleted. Passing the same id twice gives 1, because the second DELETE
      // finds nothing.
      _total +=__deletionAdapterOfRoomActivityInfo.handleMultiple(infos);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<RoomActivityInfo> infos) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__deletionAdapterOfRoomActivityInfo.handleMultiple(infos);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(RoomActivityInfo... infos) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__updateAdapterOfRoomActivityInfo.handleMultiple(infos);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<RoomActivityInfo> infos) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // Counts rows matched by id. Objects with no row add 0 and are not inserted.
      _total +=__updateAdapterOfRoomActivityInfo.handleMultiple(infos);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RoomActivityInfo> queryByPackageName(String packageName) {
    final String _sql = "SELECT * FROM activity_info WHERE plugin_package_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binding NULL makes the equality never true, so a null packageName returns an empty list.
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    // The statement stays acquired until the finally block, which runs after mapping even if
    // mapping throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the column,
      // before any row is read.
      final int _cursorIndexOfActivityInfo = _cursor.getColumnIndexOrThrow("activity_info");
      final List<RoomActivityInfo> _result = new ArrayList<RoomActivityInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomActivityInfo _item;
        _item = new RoomActivityInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _item.name = _cursor.getString(_cursorIndexOfName);
        // getBlob returns the stored bytes, or null for a NULL column, so activityInfo may come
        // back null.
        _item.activityInfo = _cursor.getBlob(_cursorIndexOfActivityInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor closed and pooled statement released on every exit path.
      _statement.release();
    }
  }

  @Override
  public Flowable<List<RoomActivityInfo>> queryByPackageNameAsync(String packageName) {
    final String _sql = "SELECT * FROM activity_info WHERE plugin_package_name = ?";
    // Bound once here. Each later run inside the Callable reuses this same argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    // RxRoom calls call() again whenever activity_info is invalidated and emits the new list. The
    // double cast has no runtime effect.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"activity_info"}, new Callable<List<RoomActivityInfo>>() {
      @Override
      public List<RoomActivityInfo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfActivityInfo = _cursor.getColumnIndexOrThrow("activity_info");
          final List<RoomActivityInfo> _result = new ArrayList<RoomActivityInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomActivityInfo _item;
            _item = new RoomActivityInfo();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.activityInfo = _cursor.getBlob(_cursorIndexOfActivityInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is per-run. The statement must outlive it for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when the Callable is garbage collected, after the
        // Flowable can no longer re-run it.
        _statement.release();
      }
    });
  }

  @Override
  public RoomActivityInfo queryByPackageAndName(String packageName, String name) {
    // Matches both package and name. LIMIT 1 without ORDER BY leaves open which row wins if
    // several match.
    final String _sql = "SELECT * FROM activity_info WHERE plugin_package_name = ? AND name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    if (name == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfActivityInfo = _cursor.getColumnIndexOrThrow("activity_info");
      final RoomActivityInfo _result;
      // If nothing matches, or either argument is null, moveToFirst is false and null is returned.
      if(_cursor.moveToFirst()) {
        _result = new RoomActivityInfo();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.activityInfo = _cursor.getBlob(_cursorIndexOfActivityInfo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<RoomActivityInfo> queryByPackageAndNameAsync(String packageName, String name) {
    // Same lookup as queryByPackageAndName, bound once for all emissions.
    final String _sql = "SELECT * FROM activity_info WHERE plugin_package_name = ? AND name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    if (name == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, name);
    }
    // Each change to activity_info repeats the lookup for the first matching row.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"activity_info"}, new Callable<RoomActivityInfo>() {
      @Override
      public RoomActivityInfo call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfActivityInfo = _cursor.getColumnIndexOrThrow("activity_info");
          final RoomActivityInfo _result;
          if(_cursor.moveToFirst()) {
            _result = new RoomActivityInfo();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.activityInfo = _cursor.getBlob(_cursorIndexOfActivityInfo);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Held until garbage collection for the same reason as in queryByPackageNameAsync.
        _statement.release();
      }
    });
  }
}
