/*
 * Stores RoomAction2Service rows in the action_2_service table and reads them back by plugin
 * package name, either alone or together with an action. The constructor builds an insertion
 * adapter, a deletion adapter and an update adapter around the shared RoomDatabase. Each write
 * method runs its adapter inside a transaction that commits only if the adapter returns without
 * throwing. Blocking reads bind their arguments to a pooled RoomSQLiteQuery, map each cursor row
 * into a new RoomAction2Service and then release the statement. The Flowable reads keep the
 * statement bound and repeat the same mapping each time the table changes.
 */
package com.thoughtworks.zion.host.repo.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.thoughtworks.zion.host.repo.table.RoomAction2Service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public class RoomAction2ServiceDao_Impl implements RoomAction2ServiceDao {
  /**
   * Shared by all three adapters and every query, so all transactions and cursors in this class go
   * through one database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRoomAction2Service;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRoomAction2Service;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRoomAction2Service;

  public RoomAction2ServiceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomAction2Service = new EntityInsertionAdapter<RoomAction2Service>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an unset id of 0 into NULL, so a new object never inserts the literal
        // key 0. OR ABORT makes a constraint clash throw. insert() then skips
        // setTransactionSuccessful, and the whole batch is rolled back.
        return "INSERT OR ABORT INTO `action_2_service`(`id`,`action`,`service_name`,`plugin_package_name`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomAction2Service value) {
        // Bind positions follow the INSERT column list: 1 id, 2 action, 3 service_name, 4
        // plugin_package_name. Null string fields are bound explicitly as SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.action == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.action);
        }
        if (value.serviceName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.serviceName);
        }
        if (value.pluginPackageName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pluginPackageName);
        }
      }
    };
    this.__deletionAdapterOfRoomAction2Service = new EntityDeletionOrUpdateAdapter<RoomAction2Service>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, so the object's other fields are ignored. An object whose
        // id has no row deletes nothing and adds 0 to the count.
        return "DELETE FROM `action_2_service` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomAction2Service value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRoomAction2Service = new EntityDeletionOrUpdateAdapter<RoomAction2Service>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw out of handleMultiple. update() then never marks
        // the transaction successful, and earlier rows in the batch are rolled back.
        return "UPDATE OR ABORT `action_2_service` SET `id` = ?,`action` = ?,`service_name` = ?,`plugin_package_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomAction2Service value) {
        stmt.bindLong(1, value.id);
        if (value.action == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.action);
        }
        if (value.serviceName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.serviceName);
        }
        if (value.pluginPackageName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pluginPackageName);
        }
        // Position 5 binds the same id for the WHERE clause. The row keeps its key, and every
        // other column is overwritten from the object, nulls included.
        stmt.bindLong(5, value.id);
      }
    };
  }

  @Override
  public List<Long> insert(RoomAction2Service... actions) {
    // One transaction makes the batch all-or-nothing. If any insert throws, endTransaction in the
    // finally block rolls back the rows already written.
    __db.beginTransaction();
    try {
      // Yields one row id per input, in input order. For example, three new objects give a
      // three-element list.
      List<Long> _result = __insertionAdapterOfRoomAction2Service.insertAndReturnIdsList(actions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<RoomAction2Service> actions) {
    __db.beginTransaction();
    try {
      // Behaves like the varargs form. An empty list commits an empty transaction and returns an
      // empty list.
      List<Long> _result = __insertionAdapterOfRoomAction2Service.insertAndReturnIdsList(actions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(RoomAction2Service... actions) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple sums the rows each DELETE changed, so the result counts rows removed, not
      // objects passed. Two objects with the same id count 1, because the second finds no row.
      _total +=__deletionAdapterOfRoomAction2Service.handleMultiple(actions);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<RoomAction2Service> actions) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__deletionAdapterOfRoomAction2Service.handleMultiple(actions);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(RoomAction2Service... actions) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // Counts rows matched by id. An object whose id has no row adds 0 and is not inserted.
      _total +=__updateAdapterOfRoomAction2Service.handleMultiple(actions);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<RoomAction2Service> actions) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__updateAdapterOfRoomAction2Service.handleMultiple(actions);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RoomAction2Service> queryByPackageName(String packageName) {
    // A null packageName binds NULL, and "plugin_package_name = NULL" is never true in SQL. The
    // result is then an empty list, not the rows with a null package.
    final String _sql = "SELECT * FROM action_2_service WHERE plugin_package_name = ?";
    // The statement comes from a shared pool sized for one argument. It is returned to the pool in
    // the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the cursor lacks the column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("service_name");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      // Presized from getCount. With no match the loop never runs, and an empty list is returned,
      // never null.
      final List<RoomAction2Service> _result = new ArrayList<RoomAction2Service>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomAction2Service _item;
        _item = new RoomAction2Service();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.action = _cursor.getString(_cursorIndexOfAction);
        _item.serviceName = _cursor.getString(_cursorIndexOfServiceName);
        _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the statement is released on
      // every path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<RoomAction2Service>> queryByPackageNameAsync(String packageName) {
    // The statement is acquired and bound once, outside the Callable, so every later run of the
    // query reuses this argument.
    final String _sql = "SELECT * FROM action_2_service WHERE plugin_package_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    // RxRoom re-invokes call() after each invalidation of action_2_service and emits a fresh list
    // per change. The double cast has no effect at runtime.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"action_2_service"}, new Callable<List<RoomAction2Service>>() {
      @Override
      public List<RoomAction2Service> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
          final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("service_name");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final List<RoomAction2Service> _result = new ArrayList<RoomAction2Service>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomAction2Service _item;
            _item = new RoomAction2Service();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.action = _cursor.getString(_cursorIndexOfAction);
            _item.serviceName = _cursor.getString(_cursorIndexOfServiceName);
            _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The statement must stay bound because the Flowable
          // can run the query again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is handed back only when the Callable is garbage collected, since
        // any emission before that still needs it.
        _statement.release();
      }
    });
  }

  @Override
  public RoomAction2Service queryByPackageAndAction(String packageName, String action) {
    // LIMIT 1 with no ORDER BY means that, when several rows share the package and action, the
    // query does not fix which one is returned.
    final String _sql = "SELECT * FROM action_2_service WHERE plugin_package_name = ? AND `action` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    if (action == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, action);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("service_name");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final RoomAction2Service _result;
      // No matching row, including any null argument, leaves moveToFirst false, and the method
      // returns null. Callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new RoomAction2Service();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.action = _cursor.getString(_cursorIndexOfAction);
        _result.serviceName = _cursor.getString(_cursorIndexOfServiceName);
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
  public Flowable<RoomAction2Service> queryByPackageAndActionAsync(String packageName,
      String action) {
    // Same lookup as queryByPackageAndAction, but bound once here and reused by every emission.
    final String _sql = "SELECT * FROM action_2_service WHERE plugin_package_name = ? AND `action` = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    if (action == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, action);
    }
    // Each change to action_2_service re-runs the lookup for the first matching row.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"action_2_service"}, new Callable<RoomAction2Service>() {
      @Override
      public RoomAction2Service call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
          final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("service_name");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final RoomAction2Service _result;
          if(_cursor.moveToFirst()) {
            _result = new RoomAction2Service();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.action = _cursor.getString(_cursorIndexOfAction);
            _result.serviceName = _cursor.getString(_cursorIndexOfServiceName);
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
        // Released on garbage collection rather than after a run, for the same reason as in
        // queryByPackageNameAsync.
        _statement.release();
      }
    });
  }
}
