/*
 * Implements the RoomProviderInfoDao contract over the provider_info table of a Room database. The
 * constructor builds three statement adapters once, and the write methods use them. Each write
 * opens a transaction on the shared database, runs its adapter over every given entity, marks
 * success and ends the transaction, so an exception on any entity rolls back the whole batch. Each
 * read binds its arguments into a pooled query and maps cursor columns onto new RoomProviderInfo
 * objects. It then either returns at once or wraps that mapping in a Flowable that re-runs when
 * provider_info changes.
 */
package com.thoughtworks.zion.host.repo.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.thoughtworks.zion.host.repo.table.RoomProviderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public class RoomProviderInfoDao_Impl implements RoomProviderInfoDao {
  /**
   * Single database handle shared by the three adapters and every query; all transactions in this
   * class begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter; it compiles its statement from createQuery and calls bind once per entity it
   * is given.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRoomProviderInfo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRoomProviderInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRoomProviderInfo;

  public RoomProviderInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Values are bound in the column order the INSERT lists, indexes 1 to 5, so reordering the
    // column list requires the same change to the bind indexes below.
    this.__insertionAdapterOfRoomProviderInfo = new EntityInsertionAdapter<RoomProviderInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL rather than as a literal 0. OR ABORT makes a
        // constraint conflict throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `provider_info`(`id`,`plugin_package_name`,`name`,`authority`,`provider_info`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomProviderInfo value) {
        stmt.bindLong(1, value.id);
        // Each nullable field is bound as SQL NULL when null, because the string and blob binders
        // take a non-null value.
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
        if (value.authority == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.authority);
        }
        if (value.providerInfo == null) {
          stmt.bindNull(5);
        } else {
          // providerInfo is stored as raw bytes; nothing in this class interprets them.
          stmt.bindBlob(5, value.providerInfo);
        }
      }
    };
    // Deletion matches on id alone, so only each entity's id matters; its other fields may be
    // stale.
    this.__deletionAdapterOfRoomProviderInfo = new EntityDeletionOrUpdateAdapter<RoomProviderInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `provider_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomProviderInfo value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRoomProviderInfo = new EntityDeletionOrUpdateAdapter<RoomProviderInfo>(__db) {
      @Override
      public String createQuery() {
        // Parameter 6 in the WHERE clause is the entity's own id, so the row is found by id and
        // its id is rewritten to the same value. Every other column is overwritten, including with
        // NULL where a field is null.
        return "UPDATE OR ABORT `provider_info` SET `id` = ?,`plugin_package_name` = ?,`name` = ?,`authority` = ?,`provider_info` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomProviderInfo value) {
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
        if (value.authority == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.authority);
        }
        if (value.providerInfo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.providerInfo);
        }
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public List<Long> insert(RoomProviderInfo... item) {
    // setTransactionSuccessful must run after the inserts and before endTransaction in the finally
    // block. If any insert throws, success is never set and endTransaction rolls back the rows
    // already inserted in this call.
    __db.beginTransaction();
    try {
      // Returns one row id per entity in argument order; for example, inserting three entities
      // yields a list of three ids.
      List<Long> _result = __insertionAdapterOfRoomProviderInfo.insertAndReturnIdsList(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<RoomProviderInfo> list) {
    // Same transaction handling as the varargs form; an empty list commits an empty transaction
    // and returns an empty list.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfRoomProviderInfo.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(RoomProviderInfo... item) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the delete once per entity and sums the affected-row counts. For
      // example, deleting two entities when only one of their ids exists returns 1.
      _total += __deletionAdapterOfRoomProviderInfo.handleMultiple(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<RoomProviderInfo> list) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // Ids not present in the table add 0 to the total rather than failing.
      _total += __deletionAdapterOfRoomProviderInfo.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(RoomProviderInfo... item) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // Counts only rows actually changed; an entity whose id has no row adds 0 and is not
      // inserted.
      _total += __updateAdapterOfRoomProviderInfo.handleMultiple(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<RoomProviderInfo> list) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // Same summing as the varargs form; a unique-constraint clash throws under OR ABORT and
      // rolls back the whole list.
      _total += __updateAdapterOfRoomProviderInfo.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RoomProviderInfo> queryByPackageName(String packageName) {
    // acquire takes a statement with one bind slot from Room's shared pool. The release in the
    // finally block returns it, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM provider_info WHERE plugin_package_name = ?", 1);
    // A null packageName binds NULL, and plugin_package_name = NULL is never true in SQL. The
    // result is then an empty list, not the rows whose package is null.
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once before the loop; getColumnIndexOrThrow throws if
      // a column is absent instead of returning -1.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfProviderInfo = _cursor.getColumnIndexOrThrow("provider_info");
      // getCount presizes the list to the number of matching rows; with no match, an empty list is
      // returned rather than null.
      final List<RoomProviderInfo> _result = new ArrayList<RoomProviderInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomProviderInfo _item;
        _item = new RoomProviderInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.authority = _cursor.getString(_cursorIndexOfAuthority);
        // A NULL provider_info column comes back from getBlob as a null array.
        _item.providerInfo = _cursor.getBlob(_cursorIndexOfProviderInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both calls run even when mapping a row throws, so neither the cursor nor the pooled
      // statement leaks.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<RoomProviderInfo>> queryByPackageNameAsync(
      String packageName) {
    // The statement is bound once here and reused for every re-query the Flowable performs. That
    // is why it is released in finalize below rather than after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM provider_info WHERE plugin_package_name = ?", 1);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    // createFlowable watches the provider_info table and calls call() again after each change to
    // it, emitting a freshly mapped list each time.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"provider_info"}, new Callable<List<RoomProviderInfo>>() {
      @Override
      public List<RoomProviderInfo> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
          final int _cursorIndexOfProviderInfo = _cursor.getColumnIndexOrThrow("provider_info");
          final List<RoomProviderInfo> _result = new ArrayList<RoomProviderInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomProviderInfo _item;
            _item = new RoomProviderInfo();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.authority = _cursor.getString(_cursorIndexOfAuthority);
            _item.providerInfo = _cursor.getBlob(_cursorIndexOfProviderInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only when the callable is garbage-collected, because call()
        // may run again for as long as the Flowable is subscribed.
        _statement.release();
      }
    });
  }

  @Override
  public RoomProviderInfo queryByPackageAndName(String packageName, String name) {
    // LIMIT 1 keeps at most one row; if several rows share the package and name, whichever row
    // SQLite yields first is returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM provider_info WHERE plugin_package_name = ? AND name = ? LIMIT 1", 2);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    // A null name binds NULL and then matches no row, since name = NULL is never true.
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
      final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfProviderInfo = _cursor.getColumnIndexOrThrow("provider_info");
      final RoomProviderInfo _result;
      // moveToFirst is false on an empty result, which makes this method return null when nothing
      // matches.
      if(_cursor.moveToFirst()) {
        _result = new RoomProviderInfo();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.authority = _cursor.getString(_cursorIndexOfAuthority);
        _result.providerInfo = _cursor.getBlob(_cursorIndexOfProviderInfo);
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
  public Flowable<RoomProviderInfo> queryByPackageAndNameAsync(
      String packageName, String name) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM provider_info WHERE plugin_package_name = ? AND name = ? LIMIT 1", 2);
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
    // Follows the same pattern as queryByPackageNameAsync: one bound statement, re-run on each
    // provider_info change and released in finalize.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"provider_info"}, new Callable<RoomProviderInfo>() {
      @Override
      public RoomProviderInfo call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
          final int _cursorIndexOfProviderInfo = _cursor.getColumnIndexOrThrow("provider_info");
          final RoomProviderInfo _result;
          if(_cursor.moveToFirst()) {
            _result = new RoomProviderInfo();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.authority = _cursor.getString(_cursorIndexOfAuthority);
            _result.providerInfo = _cursor.getBlob(_cursorIndexOfProviderInfo);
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

  @Override
  public RoomProviderInfo queryByAuthority(String authority) {
    // There is no LIMIT here, but only the first row is mapped; further rows with the same
    // authority are never read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM provider_info WHERE authority = ?", 1);
    if (authority == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, authority);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfProviderInfo = _cursor.getColumnIndexOrThrow("provider_info");
      final RoomProviderInfo _result;
      // For example, when two rows share an authority, only the first the query yields is
      // returned; when none match, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new RoomProviderInfo();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.authority = _cursor.getString(_cursorIndexOfAuthority);
        _result.providerInfo = _cursor.getBlob(_cursorIndexOfProviderInfo);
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
  public Flowable<RoomProviderInfo> queryByAuthorityAsync(
      String authority) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM provider_info WHERE authority = ?", 1);
    if (authority == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, authority);
    }
    // Re-evaluated on every provider_info change; the single statement bound above serves each
    // run.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"provider_info"}, new Callable<RoomProviderInfo>() {
      @Override
      public RoomProviderInfo call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
          final int _cursorIndexOfProviderInfo = _cursor.getColumnIndexOrThrow("provider_info");
          final RoomProviderInfo _result;
          if(_cursor.moveToFirst()) {
            _result = new RoomProviderInfo();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.authority = _cursor.getString(_cursorIndexOfAuthority);
            _result.providerInfo = _cursor.getBlob(_cursorIndexOfProviderInfo);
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
