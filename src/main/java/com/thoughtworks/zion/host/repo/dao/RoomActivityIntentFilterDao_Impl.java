/*
 * Maps RoomActivityIntentFilter objects to rows of the activity_intent_filter table and back,
 * using Room's SQLite wrappers. The constructor builds three adapters once: an insert, a delete by
 * id and an update by id. Each adapter binds an entity's fields to its statement's placeholders,
 * and each write method wraps one adapter call in a transaction. The read methods bind the package
 * name, and in some cases the component name, to a pooled RoomSQLiteQuery, walk the cursor and
 * copy each row into a new entity. The Flowable variants move that cursor walk into a Callable
 * that RxRoom runs again, so their statement stays held until the Callable is finalized.
 */
package com.thoughtworks.zion.host.repo.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.thoughtworks.zion.host.repo.table.RoomActivityIntentFilter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class RoomActivityIntentFilterDao_Impl implements RoomActivityIntentFilterDao {
  // Shared by all three adapters, every transaction and every query, so writes and reads in this
  // class all go through the same database connection handling.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRoomActivityIntentFilter;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRoomActivityIntentFilter;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRoomActivityIntentFilter;

  public RoomActivityIntentFilterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomActivityIntentFilter = new EntityInsertionAdapter<RoomActivityIntentFilter>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity whose id is still 0 lets SQLite pick the
        // key when id is an integer primary key. OR ABORT makes a constraint clash throw instead
        // of silently skipping the row.
        return "INSERT OR ABORT INTO `activity_intent_filter`(`id`,`component_id`,`component_name`,`plugin_package_name`,`intent_filter`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomActivityIntentFilter value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.componentId);
        // Nullable text and blob fields bind SQL NULL explicitly. Positions 3 to 5 must stay in
        // step with the column list in createQuery, so adding a column means changing both.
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
    this.__deletionAdapterOfRoomActivityIntentFilter = new EntityDeletionOrUpdateAdapter<RoomActivityIntentFilter>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `activity_intent_filter` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomActivityIntentFilter value) {
        // Rows are matched on id alone, so only the entity's id matters for deletion and its other
        // fields may be stale.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRoomActivityIntentFilter = new EntityDeletionOrUpdateAdapter<RoomActivityIntentFilter>(__db) {
      @Override
      public String createQuery() {
        // Id is written back to itself, because positions 1 and 6 both receive value.id. An update
        // therefore never moves a row to a new key, and an entity whose id has no row changes
        // nothing.
        return "UPDATE OR ABORT `activity_intent_filter` SET `id` = ?,`component_id` = ?,`component_name` = ?,`plugin_package_name` = ?,`intent_filter` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomActivityIntentFilter value) {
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
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public List<Long> insert(RoomActivityIntentFilter... intentFilters) {
    // If the adapter throws, for example on an OR ABORT conflict, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row inserted earlier in the same call.
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in argument order; an empty array gives an empty list.
      List<Long> _result = __insertionAdapterOfRoomActivityIntentFilter.insertAndReturnIdsList(intentFilters);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<RoomActivityIntentFilter> intentFilters) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfRoomActivityIntentFilter.insertAndReturnIdsList(intentFilters);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(RoomActivityIntentFilter... intentFilters) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity and sums the changed-row counts. For
      // example, deleting three entities of which two exist returns 2.
      _total += __deletionAdapterOfRoomActivityIntentFilter.handleMultiple(intentFilters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<RoomActivityIntentFilter> intentFilters) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Same counting as the varargs form; an empty list returns 0 and commits an empty
      // transaction.
      _total += __deletionAdapterOfRoomActivityIntentFilter.handleMultiple(intentFilters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(RoomActivityIntentFilter... intentFilters) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Counts only rows actually changed, so entities whose id has no row add 0 to the total.
      _total += __updateAdapterOfRoomActivityIntentFilter.handleMultiple(intentFilters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<RoomActivityIntentFilter> intentFilters) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfRoomActivityIntentFilter.handleMultiple(intentFilters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RoomActivityIntentFilter> queryByPackageName(String packageName) {
    final String _sql = "SELECT * FROM activity_intent_filter WHERE plugin_package_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null name binds NULL, and plugin_package_name = NULL is never true in SQL. Null input
    // therefore yields an empty list rather than the rows whose package is null.
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow fails fast if
      // the result lacks a column the entity expects.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfComponentName = _cursor.getColumnIndexOrThrow("component_name");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final int _cursorIndexOfIntentFilter = _cursor.getColumnIndexOrThrow("intent_filter");
      // Presized from the row count so the list does not grow while it is being filled.
      final List<RoomActivityIntentFilter> _result = new ArrayList<RoomActivityIntentFilter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomActivityIntentFilter _item;
        _item = new RoomActivityIntentFilter();
        // Read with getInt, so an id larger than an int can hold would not survive this copy.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.componentId = _cursor.getInt(_cursorIndexOfComponentId);
        _item.componentName = _cursor.getString(_cursorIndexOfComponentName);
        _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _item.intentFilter = _cursor.getBlob(_cursorIndexOfIntentFilter);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement hands the statement back to Room's
      // pool; it must not be touched after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<RoomActivityIntentFilter>> queryByPackageNameAsync(String packageName) {
    final String _sql = "SELECT * FROM activity_intent_filter WHERE plugin_package_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    // The Flowable runs the query again whenever activity_intent_filter is reported changed. The
    // cast through Object compiles whatever __db is declared as, and succeeds at runtime only if
    // __db is a RoomDatabase.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"activity_intent_filter"}, new Callable<List<RoomActivityIntentFilter>>() {
      @Override
      public List<RoomActivityIntentFilter> call() throws Exception {
        // Each run opens a fresh cursor on the same bound statement, so every emission reflects
        // the current table contents for the arguments bound above.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
          final int _cursorIndexOfComponentName = _cursor.getColumnIndexOrThrow("component_name");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final int _cursorIndexOfIntentFilter = _cursor.getColumnIndexOrThrow("intent_filter");
          final List<RoomActivityIntentFilter> _result = new ArrayList<RoomActivityIntentFilter>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomActivityIntentFilter _item;
            _item = new RoomActivityIntentFilter();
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
        // The statement is released only when this Callable is garbage-collected, because every
        // re-run reuses it. Releasing it inside call would break later emissions.
        _statement.release();
      }
    });
  }

  @Override
  public List<RoomActivityIntentFilter> queryByPackageNameAndComponentName(String packageName,
      String componentName) {
    // Both conditions must hold. A null for either argument matches no row, as in
    // queryByPackageName.
    final String _sql = "SELECT * FROM activity_intent_filter WHERE plugin_package_name = ? AND component_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    if (componentName == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, componentName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
      final int _cursorIndexOfComponentName = _cursor.getColumnIndexOrThrow("component_name");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final int _cursorIndexOfIntentFilter = _cursor.getColumnIndexOrThrow("intent_filter");
      final List<RoomActivityIntentFilter> _result = new ArrayList<RoomActivityIntentFilter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomActivityIntentFilter _item;
        _item = new RoomActivityIntentFilter();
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
  public Flowable<List<RoomActivityIntentFilter>> queryByPackageNameAndComponentNameAsync(
      String packageName, String componentName) {
    final String _sql = "SELECT * FROM activity_intent_filter WHERE plugin_package_name = ? AND component_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    if (componentName == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, componentName);
    }
    // Arguments are bound once here, before anyone subscribes, and every re-query set off by a
    // table change reuses them.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"activity_intent_filter"}, new Callable<List<RoomActivityIntentFilter>>() {
      @Override
      public List<RoomActivityIntentFilter> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfComponentId = _cursor.getColumnIndexOrThrow("component_id");
          final int _cursorIndexOfComponentName = _cursor.getColumnIndexOrThrow("component_name");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final int _cursorIndexOfIntentFilter = _cursor.getColumnIndexOrThrow("intent_filter");
          final List<RoomActivityIntentFilter> _result = new ArrayList<RoomActivityIntentFilter>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomActivityIntentFilter _item;
            _item = new RoomActivityIntentFilter();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.componentId = _cursor.getInt(_cursorIndexOfComponentId);
            _item.componentName = _cursor.getString(_cursorIndexOfComponentName);
            _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _item.intentFilter = _cursor.getBlob(_cursorIndexOfIntentFilter);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement has to outlive this run for the next
          // emission.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only once the Callable is finalized, for the same reason as in
        // queryByPackageNameAsync.
        _statement.release();
      }
    });
  }
}
