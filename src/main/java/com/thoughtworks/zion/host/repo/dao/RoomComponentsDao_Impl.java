/*
 * Stores RoomComponents objects in the components table, which holds a plugin_package_name and an
 * application_info blob. Deletes and updates match rows by plugin_package_name. The constructor
 * builds the insert, delete and update adapters. Each write method runs one adapter call inside a
 * transaction that rolls back on failure. Reads copy cursor rows into new RoomComponents objects,
 * and the Flowable reads rerun their query through RxRoom whenever the components table is
 * reported changed.
 */
package com.thoughtworks.zion.host.repo.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.thoughtworks.zion.host.repo.table.RoomComponents;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class RoomComponentsDao_Impl implements RoomComponentsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRoomComponents;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRoomComponents;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRoomComponents;

  public RoomComponentsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomComponents = new EntityInsertionAdapter<RoomComponents>(__db) {
      @Override
      public String createQuery() {
        // Every column gets a value from the entity, so no key is assigned by the database here.
        // OR ABORT makes a clashing insert throw, and that rolls back the whole batch.
        return "INSERT OR ABORT INTO `components`(`plugin_package_name`,`application_info`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomComponents value) {
        if (value.pluginPackageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.pluginPackageName);
        }
        if (value.applicationInfo == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.applicationInfo);
        }
      }
    };
    this.__deletionAdapterOfRoomComponents = new EntityDeletionOrUpdateAdapter<RoomComponents>(__db) {
      @Override
      public String createQuery() {
        // A null package name binds NULL, which the = test never matches, so such an entity
        // deletes nothing.
        return "DELETE FROM `components` WHERE `plugin_package_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomComponents value) {
        if (value.pluginPackageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.pluginPackageName);
        }
      }
    };
    this.__updateAdapterOfRoomComponents = new EntityDeletionOrUpdateAdapter<RoomComponents>(__db) {
      @Override
      public String createQuery() {
        // Position 3 repeats the package name from position 1, so an update rewrites
        // application_info but leaves the row under the same name.
        return "UPDATE OR ABORT `components` SET `plugin_package_name` = ?,`application_info` = ? WHERE `plugin_package_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomComponents value) {
        if (value.pluginPackageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.pluginPackageName);
        }
        if (value.applicationInfo == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.applicationInfo);
        }
        if (value.pluginPackageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.pluginPackageName);
        }
      }
    };
  }

  @Override
  public List<Long> insert(RoomComponents... components) {
    __db.beginTransaction();
    try {
      // The returned list holds SQLite row ids, one per entity in argument order, not package
      // names.
      List<Long> _result = __insertionAdapterOfRoomComponents.insertAndReturnIdsList(components);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(RoomComponents... components) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Sum of the deleted rows. For example, passing two entities where one name has no row
      // returns 1.
      _total += __deletionAdapterOfRoomComponents.handleMultiple(components);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(RoomComponents... components) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Entities whose package name has no row, or is null, add 0 to the count.
      _total += __updateAdapterOfRoomComponents.handleMultiple(components);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RoomComponents> queryAll() {
    final String _sql = "SELECT * FROM components";
    // The query has no placeholders, so the pooled statement is acquired with zero arguments and
    // nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final int _cursorIndexOfApplicationInfo = _cursor.getColumnIndexOrThrow("application_info");
      final List<RoomComponents> _result = new ArrayList<RoomComponents>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomComponents _item;
        _item = new RoomComponents();
        _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _item.applicationInfo = _cursor.getBlob(_cursorIndexOfApplicationInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<RoomComponents>> queryAllAsync() {
    final String _sql = "SELECT * FROM components";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each emission is a new list built from the rows present at that moment.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"components"}, new Callable<List<RoomComponents>>() {
      @Override
      public List<RoomComponents> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final int _cursorIndexOfApplicationInfo = _cursor.getColumnIndexOrThrow("application_info");
          final List<RoomComponents> _result = new ArrayList<RoomComponents>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomComponents _item;
            _item = new RoomComponents();
            _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _item.applicationInfo = _cursor.getBlob(_cursorIndexOfApplicationInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Kept until finalization because every re-query reuses the statement.
        _statement.release();
      }
    });
  }

  @Override
  public RoomComponents queryByPluginPackageName(String pluginPackageName) {
    // LIMIT 1 keeps at most one row, so if several rows share the name, whichever row SQLite
    // returns first wins.
    final String _sql = "SELECT * FROM components WHERE plugin_package_name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (pluginPackageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pluginPackageName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final int _cursorIndexOfApplicationInfo = _cursor.getColumnIndexOrThrow("application_info");
      final RoomComponents _result;
      // An empty cursor gives null, which callers must handle. A null argument always ends up
      // here.
      if(_cursor.moveToFirst()) {
        _result = new RoomComponents();
        _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _result.applicationInfo = _cursor.getBlob(_cursorIndexOfApplicationInfo);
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
  public Flowable<RoomComponents> queryByPluginPackageNameAsync(String pluginPackageName) {
    final String _sql = "SELECT * FROM components WHERE plugin_package_name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (pluginPackageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pluginPackageName);
    }
    // call returns null when no row matches. RxJava 2 forbids null items and RxRoom skips that
    // result, so subscribers see nothing until a matching row exists.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"components"}, new Callable<RoomComponents>() {
      @Override
      public RoomComponents call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final int _cursorIndexOfApplicationInfo = _cursor.getColumnIndexOrThrow("application_info");
          final RoomComponents _result;
          if(_cursor.moveToFirst()) {
            _result = new RoomComponents();
            _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _result.applicationInfo = _cursor.getBlob(_cursorIndexOfApplicationInfo);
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
