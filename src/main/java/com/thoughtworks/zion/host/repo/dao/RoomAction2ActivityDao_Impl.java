/*
 * Implements the action-to-activity DAO with fixed SQL against the action_2_activity table. The
 * constructor builds three statement adapters on one database, and each write method runs its
 * adapter inside a transaction. Each read acquires a pooled RoomSQLiteQuery, binds its arguments,
 * copies cursor rows into RoomAction2Activity objects, and gives the statement back. Blocking
 * reads release the statement right after closing the cursor. The Flowable reads keep it for
 * repeated queries and release it only when their Callable is finalized.
 */
package com.thoughtworks.zion.host.repo.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.thoughtworks.zion.host.repo.table.RoomAction2Activity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RoomAction2ActivityDao_Impl implements RoomAction2ActivityDao {
  /**
   * Shared by the three adapters and every query, so the transactions opened in the write methods
   * span the adapter statements.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRoomAction2Activity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRoomAction2Activity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRoomAction2Activity;

  public RoomAction2ActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomAction2Activity = new EntityInsertionAdapter<RoomAction2Activity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL in place of an id of 0, leaving the key to SQLite; an id of 7
        // is written as 7. OR ABORT makes a conflicting row fail the statement.
        return "INSERT OR ABORT INTO `action_2_activity`(`id`,`action`,`activity_name`,`plugin_package_name`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt,
          RoomAction2Activity value) {
        // Parameter indexes 1 to 4 follow the column order in createQuery; each nullable String
        // goes through bindNull instead of bindString when it is null.
        stmt.bindLong(1, value.id);
        if (value.action == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.action);
        }
        if (value.activityName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.activityName);
        }
        if (value.pluginPackageName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pluginPackageName);
        }
      }
    };
    this.__deletionAdapterOfRoomAction2Activity = new EntityDeletionOrUpdateAdapter<RoomAction2Activity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the other fields of the passed entity have no effect on
        // which row is deleted.
        return "DELETE FROM `action_2_activity` WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt,
          RoomAction2Activity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRoomAction2Activity = new EntityDeletionOrUpdateAdapter<RoomAction2Activity>(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites id as well, and parameter 5 binds the same id for the WHERE
        // clause. An update can therefore change the other columns but never move a row to another
        // key.
        return "UPDATE OR ABORT `action_2_activity` SET `id` = ?,`action` = ?,`activity_name` = ?,`plugin_package_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt,
          RoomAction2Activity value) {
        stmt.bindLong(1, value.id);
        if (value.action == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.action);
        }
        if (value.activityName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.activityName);
        }
        if (value.pluginPackageName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pluginPackageName);
        }
        stmt.bindLong(5, value.id);
      }
    };
  }

  @Override
  public List<Long> insert(RoomAction2Activity... activitys) {
    // Pattern shared by every write method: setTransactionSuccessful runs only if the adapter
    // returns normally. An exception skips it, and endTransaction in finally then rolls the whole
    // batch back.
    __db.beginTransaction();
    try {
      // Returns the new row ids in argument order, one per entity.
      List<Long> _result = __insertionAdapterOfRoomAction2Activity.insertAndReturnIdsList(activitys);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<RoomAction2Activity> activitys) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfRoomAction2Activity.insertAndReturnIdsList(activitys);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(RoomAction2Activity... activitys) {
    __db.beginTransaction();
    try {
      // Accumulates the row count reported by the adapter; an entity whose id matches no row adds
      // 0.
      int _total = 0;
      _total += __deletionAdapterOfRoomAction2Activity.handleMultiple(activitys);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<RoomAction2Activity> activitys) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfRoomAction2Activity.handleMultiple(activitys);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(RoomAction2Activity... activitys) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // An entity whose id is absent from the table is not inserted by the update; it only adds 0
      // to the returned count.
      _total += __updateAdapterOfRoomAction2Activity.handleMultiple(activitys);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<RoomAction2Activity> activitys) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfRoomAction2Activity.handleMultiple(activitys);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RoomAction2Activity> queryByPackageName(String pluginPackageName) {
    final String _sql = "SELECT * FROM action_2_activity WHERE plugin_package_name = ?";
    // acquire hands out a pooled statement sized for one argument, and the finally block must
    // return it with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null package name binds NULL, and plugin_package_name = NULL is never true in SQL, so null
    // yields an empty list rather than the rows whose package is null.
    if (pluginPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pluginPackageName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once before the loop; getColumnIndexOrThrow fails at once if
      // the result lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfActivityName = _cursor.getColumnIndexOrThrow("activity_name");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      // Pre-sizes the list to the row count; moveToNext then walks every row from the first.
      final List<RoomAction2Activity> _result = new ArrayList<RoomAction2Activity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RoomAction2Activity _item;
        _item = new RoomAction2Activity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.action = _cursor.getString(_cursorIndexOfAction);
        _item.activityName = _cursor.getString(_cursorIndexOfActivityName);
        _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, on success and on
      // exceptions alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<RoomAction2Activity>> queryByPackageNameAsync(String pluginPackageName) {
    final String _sql = "SELECT * FROM action_2_activity WHERE plugin_package_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pluginPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pluginPackageName);
    }
    // RxRoom runs the Callable on subscription and again whenever a write invalidates
    // action_2_activity, so subscribers receive a fresh list after inserts, deletes or updates.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"action_2_activity"}, new Callable<List<RoomAction2Activity>>() {
      @Override
      public List<RoomAction2Activity> call() throws Exception {
        // The same bound statement is executed again on every emission, which is why this finally
        // block closes only the cursor.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
          final int _cursorIndexOfActivityName = _cursor.getColumnIndexOrThrow("activity_name");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final List<RoomAction2Activity> _result = new ArrayList<RoomAction2Activity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RoomAction2Activity _item;
            _item = new RoomAction2Activity();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.action = _cursor.getString(_cursorIndexOfAction);
            _item.activityName = _cursor.getString(_cursorIndexOfActivityName);
            _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Release is deferred until the Callable is garbage collected, because the statement stays
        // in use for as long as the Flowable can re-query.
        _statement.release();
      }
    });
  }

  @Override
  public RoomAction2Activity queryByAction(String action) {
    // With LIMIT 1, if several rows share the action, only the first row SQLite returns is used;
    // no match, or a null action, gives null.
    final String _sql = "SELECT * FROM action_2_activity WHERE `action` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (action == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, action);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfActivityName = _cursor.getColumnIndexOrThrow("activity_name");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final RoomAction2Activity _result;
      // moveToFirst is false on an empty result, which leads to the null branch below.
      if(_cursor.moveToFirst()) {
        _result = new RoomAction2Activity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.action = _cursor.getString(_cursorIndexOfAction);
        _result.activityName = _cursor.getString(_cursorIndexOfActivityName);
        _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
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
  public Flowable<RoomAction2Activity> queryByPackageAndActionAsync(String pluginPackageName,
      String action) {
    // Both the package and the action must match; a null for either argument binds NULL and so
    // matches no row.
    final String _sql = "SELECT * FROM action_2_activity WHERE plugin_package_name = ? AND `action` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pluginPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pluginPackageName);
    }
    // Second placeholder, in the same order as in the SQL.
    _argIndex = 2;
    if (action == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, action);
    }
    // Emits the single match again after each write to the table.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"action_2_activity"}, new Callable<RoomAction2Activity>() {
      @Override
      public RoomAction2Activity call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
          final int _cursorIndexOfActivityName = _cursor.getColumnIndexOrThrow("activity_name");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final RoomAction2Activity _result;
          if(_cursor.moveToFirst()) {
            _result = new RoomAction2Activity();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.action = _cursor.getString(_cursorIndexOfAction);
            _result.activityName = _cursor.getString(_cursorIndexOfActivityName);
            _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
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
        _statement.release();
      }
    });
  }
}
