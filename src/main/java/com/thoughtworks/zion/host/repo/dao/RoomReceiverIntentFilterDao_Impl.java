/*
 * Stores and reads RoomReceiverIntentFilter rows in the receiver_intent_filter table through one
 * RoomDatabase. The constructor builds three statement adapters once (insert, delete by id, update
 * by id), and each binds entity fields to SQL placeholders. Every write method runs one adapter
 * batch inside a transaction. Read methods bind the package name, and optionally the component
 * name, to a pooled RoomSQLiteQuery, then copy each cursor row into a new entity. The Async
 * variants hand the same read to RxRoom, which re-runs it on table changes, so their statement
 * outlives a single read.
 */
package com.thoughtworks.zion.host.repo.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.thoughtworks.zion.host.repo.table.RoomReceiverIntentFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public class RoomReceiverIntentFilterDao_Impl implements RoomReceiverIntentFilterDao {
  /**
   * Shared by all adapters and queries; every write method begins and ends its own transaction on
   * it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRoomReceiverIntentFilter;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRoomReceiverIntentFilter;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRoomReceiverIntentFilter;

  public RoomReceiverIntentFilterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds NULL in place of an id of 0 through nullif, so id 0 is stored as NULL while id 7 is
    // stored as 7.
    this.__insertionAdapterOfRoomReceiverIntentFilter = new EntityInsertionAdapter<RoomReceiverIntentFilter>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw; because insert never reaches
        // setTransactionSuccessful in that case, rows already inserted by the same call are rolled
        // back too.
        return "INSERT OR ABORT INTO `receiver_intent_filter`(`id`,`component_id`,`component_name`,`plugin_package_name`,`intent_filter`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomReceiverIntentFilter value) {
        // Placeholders 1 to 5 follow the column order of the INSERT; the three nullable reference
        // fields bind NULL explicitly, since the bindString and bindBlob branches are only taken
        // for non-null values.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.componentId);
        if (value.componentName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.componentName);
        }
        if (value.pluginPackageName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pluginPackageName);
        }
        if (value.intentFilter == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.intentFilter);
        }
      }
    };
    // Matches rows by id alone, so the other fields of the passed entity play no part in which row
    // is removed.
    this.__deletionAdapterOfRoomReceiverIntentFilter = new EntityDeletionOrUpdateAdapter<RoomReceiverIntentFilter>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `receiver_intent_filter` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomReceiverIntentFilter value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRoomReceiverIntentFilter = new EntityDeletionOrUpdateAdapter<RoomReceiverIntentFilter>(__db) {
      @Override
      public String createQuery() {
        // The SET list also writes id, but placeholders 1 and 6 are both bound from value.id, so
        // the key of a matched row never changes.
        return "UPDATE OR ABORT `receiver_intent_filter` SET `id` = ?,`component_id` = ?,`component_name` = ?,`plugin_package_name` = ?,`intent_filter` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomReceiverIntentFilter value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.componentId);
        if (value.componentName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.componentName);
        }
        if (value.pluginPackageName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pluginPackageName);
        }
        if (value.intentFilter == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.intentFilter);
        }
        // The WHERE key; an entity whose id matches no row updates nothing and adds 0 to the
        // count.
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public List<Long> insert(final RoomReceiverIntentFilter... receiverIntentFilter) {
    // The begin, mark-successful, end-in-finally order commits only when every insert succeeded;
    // any exception skips setTransactionSuccessful, and endTransaction then rolls the batch back.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfRoomReceiverIntentFilter.insertAndReturnIdsList(receiverIntentFilter);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<RoomReceiverIntentFilter> receiverIntentFilters) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfRoomReceiverIntentFilter.insertAndReturnIdsList(receiverIntentFilters);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final RoomReceiverIntentFilter... receiverIntentFilters) {
    // handleMultiple sums rows affected per entity; for example, deleting three entities where one
    // id is absent returns 2.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfRoomReceiverIntentFilter.handleMultiple(receiverIntentFilters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<RoomReceiverIntentFilter> receiverIntentFilters) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfRoomReceiverIntentFilter.handleMultiple(receiverIntentFilters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final RoomReceiverIntentFilter... receiverIntentFilters) {
    // Returns the number of rows changed, summed over all entities in one transaction, with the
    // same all-or-nothing rollback as insert.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfRoomReceiverIntentFilter.handleMultiple(receiverIntentFilters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<RoomReceiverIntentFilter> receiverIntentFilters) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfRoomReceiverIntentFilter.handleMultiple(receiverIntentFilters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RoomReceiverIntentFilter> queryByPackageName(final String srcPackageName) {
    // Matches with = on a bound value; when srcPackageName is null, NULL is bound, and = NULL is
    // never true in SQL, so the result is an empty list.
    final String _sql = "SELECT * FROM receiver_intent_filter WHERE plugin_package_name = ?";
    // Taken from a shared pool with one argument slot; the finally block releases it back after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (srcPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, srcPackageName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if the
      // result set lacks a named column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfComponentName = _cursor.getColumnIndexOrThrow("component_name");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final int _cursorIndexOfIntentFilter = _cursor.getColumnIndexOrThrow("intent_filter");
      // Pre-sized to the row count; zero matching rows yields an empty, non-null list.
      final List<RoomReceiverIntentFilter> _result = new ArrayList<RoomReceiverIntentFilter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomReceiverIntentFilter _item;
        _item = new RoomReceiverIntentFilter();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.componentId = _cursor.getInt(_cursorIndexOfComponentId);
        _item.componentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        // getString and getBlob return null for NULL columns, so absent values come back as null
        // fields.
        _item.intentFilter = _cursor.getBlob(_cursorIndexOfIntentFilter);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on both normal return and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<RoomReceiverIntentFilter>> queryByPackageNameAsync(final String srcPackageName) {
    final String _sql = "SELECT * FROM receiver_intent_filter WHERE plugin_package_name = ?";
    // Unlike the blocking query, this statement is not released in a finally block here, because
    // the Flowable below re-executes it each time it reads.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (srcPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, srcPackageName);
    }
    // RxRoom watches the named table, and each reported change to receiver_intent_filter re-runs
    // call and emits a freshly built list with the same bound arguments.
    return RxRoom.createFlowable(__db, new String[]{"receiver_intent_filter"}, new Callable<List<RoomReceiverIntentFilter>>() {
      @Override
      public List<RoomReceiverIntentFilter> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
          final int _cursorIndexOfComponentName = _cursor.getColumnIndexOrThrow("component_name");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final int _cursorIndexOfIntentFilter = _cursor.getColumnIndexOrThrow("intent_filter");
          final List<RoomReceiverIntentFilter> _result = new ArrayList<RoomReceiverIntentFilter>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomReceiverIntentFilter _item;
            _item = new RoomReceiverIntentFilter();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.componentId = _cursor.getInt(_cursorIndexOfComponentId);
            _item.componentName = _cursor.getString(_cursorIndexOfComponentName);
            _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _item.intentFilter = _cursor.getBlob(_cursorIndexOfIntentFilter);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays acquired for later re-runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the statement to the pool only when this callable is finalized by the garbage
        // collector.
        _statement.release();
      }
    });
  }

  @Override
  public List<RoomReceiverIntentFilter> queryByPackageNameAndComponentName(final String srcPackageName,
      final String componentName) {
    // Both conditions must hold; a null argument for either binds NULL and so matches no rows.
    final String _sql = "SELECT * FROM receiver_intent_filter WHERE plugin_package_name = ? AND component_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (srcPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, srcPackageName);
    }
    // The second placeholder takes the component name, following the order of the WHERE clause.
    _argIndex = 2;
    if (componentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, componentName);
    }
    // Same cursor-to-entity copy as queryByPackageName, with the statement released in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfComponentName = _cursor.getColumnIndexOrThrow("component_name");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final int _cursorIndexOfIntentFilter = _cursor.getColumnIndexOrThrow("intent_filter");
      final List<RoomReceiverIntentFilter> _result = new ArrayList<RoomReceiverIntentFilter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomReceiverIntentFilter _item;
        _item = new RoomReceiverIntentFilter();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.componentId = _cursor.getInt(_cursorIndexOfComponentId);
        _item.componentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _item.intentFilter = _cursor.getBlob(_cursorIndexOfIntentFilter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<RoomReceiverIntentFilter>> queryByPackageNameAndComponentNameAsync(
      final String srcPackageName, final String componentName) {
    final String _sql = "SELECT * FROM receiver_intent_filter WHERE plugin_package_name = ? AND component_name = ?";
    // Kept acquired for the life of the Flowable, released in finalize below rather than after one
    // read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (srcPackageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, srcPackageName);
    }
    _argIndex = 2;
    if (componentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, componentName);
    }
    // Re-runs on every change to receiver_intent_filter, including changes to rows outside this
    // package and component pair, re-emitting the filtered list.
    return RxRoom.createFlowable(__db, new String[]{"receiver_intent_filter"}, new Callable<List<RoomReceiverIntentFilter>>() {
      @Override
      public List<RoomReceiverIntentFilter> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
          final int _cursorIndexOfComponentName = _cursor.getColumnIndexOrThrow("component_name");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final int _cursorIndexOfIntentFilter = _cursor.getColumnIndexOrThrow("intent_filter");
          final List<RoomReceiverIntentFilter> _result = new ArrayList<RoomReceiverIntentFilter>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomReceiverIntentFilter _item;
            _item = new RoomReceiverIntentFilter();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.componentId = _cursor.getInt(_cursorIndexOfComponentId);
            _item.componentName = _cursor.getString(_cursorIndexOfComponentName);
            _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _item.intentFilter = _cursor.getBlob(_cursorIndexOfIntentFilter);
            _result.add(_item);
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
