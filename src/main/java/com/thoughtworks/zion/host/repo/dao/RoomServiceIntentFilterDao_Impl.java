/*
 * Reads and writes RoomServiceIntentFilter rows in the `service_intent_filter` table through Room
 * on the shared __db. The constructor builds three statement adapters: insert, delete by id and
 * update by id. Each adapter binds entity fields to positional parameters, and every write method
 * wraps one adapter call in its own transaction. The query methods bind a package name, and
 * optionally a component name, then copy cursor rows into new entities by column name. The Async
 * variants run the same mapping inside an RxRoom Flowable that queries again whenever the table is
 * invalidated, reusing a statement that stays acquired until the callable is finalized.
 */
package com.thoughtworks.zion.host.repo.dao;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.thoughtworks.zion.host.repo.table.RoomServiceIntentFilter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements RoomServiceIntentFilterDao over the single RoomDatabase passed to the constructor;
 * all adapters and queries share that database.
 */
@SuppressWarnings("unchecked")
public class RoomServiceIntentFilterDao_Impl implements RoomServiceIntentFilterDao {
  /**
   * Every transaction, adapter statement and query in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Inserts entities with the five-column INSERT OR ABORT statement and reports the generated row
   * ids.
   */
  private final EntityInsertionAdapter<RoomServiceIntentFilter> __insertionAdapterOfRoomServiceIntentFilter;

  /**
   * Deletes entities matched only by id; the other fields of the passed entity are not read.
   */
  private final EntityDeletionOrUpdateAdapter<RoomServiceIntentFilter> __deletionAdapterOfRoomServiceIntentFilter;

  /**
   * Rewrites every column of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<RoomServiceIntentFilter> __updateAdapterOfRoomServiceIntentFilter;

  /**
   * All three adapters are bound to the same __db, so their statements take part in the
   * transactions opened by the write methods.
   */
  public RoomServiceIntentFilterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomServiceIntentFilter = new EntityInsertionAdapter<RoomServiceIntentFilter>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new entity with the default id 0 is inserted
        // with a NULL id, while an id such as 7 is inserted as 7. Under OR ABORT, a constraint
        // conflict aborts the statement and raises an exception instead of replacing or skipping
        // the row.
        return "INSERT OR ABORT INTO `service_intent_filter`(`id`,`component_id`,`component_name`,`plugin_package_name`,`intent_filter`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, RoomServiceIntentFilter value) {
        // Parameter positions 1 to 5 follow the column list in createQuery; the int fields are
        // widened to long for binding.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.componentId);
        // Each nullable field is checked so that a null reference is bound as SQL NULL rather than
        // passed to a typed bind call.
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
          // The intent filter is stored as raw bytes; this class does not interpret them.
          stmt.bindBlob(5, value.intentFilter);
        }
      }
    };
    this.__deletionAdapterOfRoomServiceIntentFilter = new EntityDeletionOrUpdateAdapter<RoomServiceIntentFilter>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `service_intent_filter` WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, RoomServiceIntentFilter value) {
        // Only parameter 1 exists in the DELETE statement, so only the id is bound.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRoomServiceIntentFilter = new EntityDeletionOrUpdateAdapter<RoomServiceIntentFilter>(__db) {
      @Override
      public String createQuery() {
        // The WHERE id and the SET id are both taken from value.id, so an update can never move a
        // row to a different id. An entity whose id has no row updates nothing.
        return "UPDATE OR ABORT `service_intent_filter` SET `id` = ?,`component_id` = ?,`component_name` = ?,`plugin_package_name` = ?,`intent_filter` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, RoomServiceIntentFilter value) {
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
        // Parameter 6 is the WHERE clause key; it must match parameter 1 for the row to be found.
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public List<Long> insert(RoomServiceIntentFilter... items) {
    // The transaction makes a batch all-or-nothing: if any insert aborts, the exception skips
    // setTransactionSuccessful, and endTransaction rolls back the earlier inserts of the batch.
    __db.beginTransaction();
    try {
      // Returns one row id per item, in the same order as the items were passed.
      List<Long> __result = __insertionAdapterOfRoomServiceIntentFilter.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return __result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<RoomServiceIntentFilter> filters) {
    __db.beginTransaction();
    try {
      List<Long> __result = __insertionAdapterOfRoomServiceIntentFilter.insertAndReturnIdsList(filters);
      __db.setTransactionSuccessful();
      return __result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(RoomServiceIntentFilter... items) {
    // Starts at 0 and receives the single count from handleMultiple, which sums the affected rows.
    // For example, deleting three entities when one id has no row returns 2.
    int __result = 0;
    __db.beginTransaction();
    try {
      __result += __deletionAdapterOfRoomServiceIntentFilter.handleMultiple(items);
      __db.setTransactionSuccessful();
      return __result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<RoomServiceIntentFilter> filters) {
    int __result = 0;
    __db.beginTransaction();
    try {
      __result += __deletionAdapterOfRoomServiceIntentFilter.handleMultiple(filters);
      __db.setTransactionSuccessful();
      return __result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(RoomServiceIntentFilter... items) {
    int __result = 0;
    __db.beginTransaction();
    try {
      __result += __updateAdapterOfRoomServiceIntentFilter.handleMultiple(items);
      __db.setTransactionSuccessful();
      return __result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<RoomServiceIntentFilter> filters) {
    int __result = 0;
    __db.beginTransaction();
    try {
      __result += __updateAdapterOfRoomServiceIntentFilter.handleMultiple(filters);
      __db.setTransactionSuccessful();
      return __result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RoomServiceIntentFilter> queryByPackageName(String packageName) {
    // A null packageName is bound as NULL, and `plugin_package_name = NULL` is never true in SQL,
    // so a null argument always yields an empty list.
    final String _sql = "SELECT * FROM service_intent_filter WHERE plugin_package_name = ?";
    // The statement is taken from Room's shared pool with room for 1 argument and must be released
    // after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name before the loop; getColumnIndexOrThrow throws
      // if a column is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfComponentName = _cursor.getColumnIndexOrThrow("component_name");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final int _cursorIndexOfIntentFilter = _cursor.getColumnIndexOrThrow("intent_filter");
      // The list is presized to the cursor's row count so adding rows does not grow it.
      final List<RoomServiceIntentFilter> _result = new ArrayList<RoomServiceIntentFilter>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RoomServiceIntentFilter _item;
        // Each row becomes a new entity whose public fields are set directly from the current
        // cursor row.
        _item = new RoomServiceIntentFilter();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpComponentId;
        _tmpComponentId = _cursor.getInt(_cursorIndexOfComponentId);
        _item.componentId = _tmpComponentId;
        final String _tmpComponentName;
        _tmpComponentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.componentName = _tmpComponentName;
        final String _tmpPluginPackageName;
        _tmpPluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _item.pluginPackageName = _tmpPluginPackageName;
        final byte[] _tmpIntentFilter;
        _tmpIntentFilter = _cursor.getBlob(_cursorIndexOfIntentFilter);
        _item.intentFilter = _tmpIntentFilter;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement sit in finally, so both happen even
      // when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<RoomServiceIntentFilter>> queryByPackageNameAsync(String packageName) {
    final String _sql = "SELECT * FROM service_intent_filter WHERE plugin_package_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    // The table name array tells RxRoom which table changes should trigger a fresh query.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"service_intent_filter"}, new Callable<List<RoomServiceIntentFilter>>() {
      @Override
      public List<RoomServiceIntentFilter> call() throws Exception {
        // Each emission opens and closes its own cursor but keeps the statement, since later
        // emissions still need it.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
          final int _cursorIndexOfComponentName = _cursor.getColumnIndexOrThrow("component_name");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final int _cursorIndexOfIntentFilter = _cursor.getColumnIndexOrThrow("intent_filter");
          final List<RoomServiceIntentFilter> _result = new ArrayList<RoomServiceIntentFilter>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RoomServiceIntentFilter _item;
            _item = new RoomServiceIntentFilter();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final int _tmpComponentId;
            _tmpComponentId = _cursor.getInt(_cursorIndexOfComponentId);
            _item.componentId = _tmpComponentId;
            final String _tmpComponentName;
            _tmpComponentName = _cursor.getString(_cursorIndexOfComponentName);
            _item.componentName = _tmpComponentName;
            final String _tmpPluginPackageName;
            _tmpPluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _item.pluginPackageName = _tmpPluginPackageName;
            final byte[] _tmpIntentFilter;
            _tmpIntentFilter = _cursor.getBlob(_cursorIndexOfIntentFilter);
            _item.intentFilter = _tmpIntentFilter;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when this callable is garbage-collected,
      // because every emission shares it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<RoomServiceIntentFilter> queryByPackageNameAndComponentName(String packageName,
      String componentName) {
    final String _sql = "SELECT * FROM service_intent_filter WHERE plugin_package_name = ? AND component_name = ?";
    // Acquired with room for 2 arguments, matching the two placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    // The second placeholder receives the component name after the package name has been bound to
    // the first.
    _argIndex = 2;
    if (componentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, componentName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfComponentName = _cursor.getColumnIndexOrThrow("component_name");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final int _cursorIndexOfIntentFilter = _cursor.getColumnIndexOrThrow("intent_filter");
      final List<RoomServiceIntentFilter> _result = new ArrayList<RoomServiceIntentFilter>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RoomServiceIntentFilter _item;
        _item = new RoomServiceIntentFilter();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpComponentId;
        _tmpComponentId = _cursor.getInt(_cursorIndexOfComponentId);
        _item.componentId = _tmpComponentId;
        final String _tmpComponentName;
        _tmpComponentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.componentName = _tmpComponentName;
        final String _tmpPluginPackageName;
        _tmpPluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _item.pluginPackageName = _tmpPluginPackageName;
        final byte[] _tmpIntentFilter;
        _tmpIntentFilter = _cursor.getBlob(_cursorIndexOfIntentFilter);
        _item.intentFilter = _tmpIntentFilter;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally alongside the cursor, so the pooled statement is returned on both
      // success and failure.
      _statement.release();
    }
  }

  @Override
  public Flowable<List<RoomServiceIntentFilter>> queryByPackageNameAndComponentNameAsync(
      String packageName, String componentName) {
    final String _sql = "SELECT * FROM service_intent_filter WHERE plugin_package_name = ? AND component_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    _argIndex = 2;
    if (componentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, componentName);
    }
    // Only changes to `service_intent_filter` trigger a new query; other tables are not observed.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"service_intent_filter"}, new Callable<List<RoomServiceIntentFilter>>() {
      @Override
      public List<RoomServiceIntentFilter> call() throws Exception {
        // Each run reads rows into a new list, so earlier emissions are never modified afterwards.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
          final int _cursorIndexOfComponentName = _cursor.getColumnIndexOrThrow("component_name");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final int _cursorIndexOfIntentFilter = _cursor.getColumnIndexOrThrow("intent_filter");
          final List<RoomServiceIntentFilter> _result = new ArrayList<RoomServiceIntentFilter>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RoomServiceIntentFilter _item;
            _item = new RoomServiceIntentFilter();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.id = _tmpId;
            final int _tmpComponentId;
            _tmpComponentId = _cursor.getInt(_cursorIndexOfComponentId);
            _item.componentId = _tmpComponentId;
            final String _tmpComponentName;
            _tmpComponentName = _cursor.getString(_cursorIndexOfComponentName);
            _item.componentName = _tmpComponentName;
            final String _tmpPluginPackageName;
            _tmpPluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _item.pluginPackageName = _tmpPluginPackageName;
            final byte[] _tmpIntentFilter;
            _tmpIntentFilter = _cursor.getBlob(_cursorIndexOfIntentFilter);
            _item.intentFilter = _tmpIntentFilter;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the single-argument variant, the two-argument statement stays acquired for as long
      // as this callable exists.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
