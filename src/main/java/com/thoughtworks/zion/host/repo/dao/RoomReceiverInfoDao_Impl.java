/*
 * Stores and reads receiver records in the `receiver_info` table of a Room database. The
 * constructor builds three statement adapters: insert, delete by id, and full-row update. Each
 * batch method runs its adapter inside a single transaction, so the whole batch commits or none of
 * it does. Reads bind their arguments to a pooled RoomSQLiteQuery, copy each Cursor row into a
 * RoomReceiverInfo, then close the cursor and release the query. The Flowable variants re-run that
 * same read whenever Room reports the table changed, and release their query only when the
 * callable is finalized.
 */
package com.thoughtworks.zion.host.repo.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.thoughtworks.zion.host.repo.table.RoomReceiverInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

@SuppressWarnings("unchecked")
public class RoomReceiverInfoDao_Impl implements RoomReceiverInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRoomReceiverInfo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRoomReceiverInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRoomReceiverInfo;

  public RoomReceiverInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomReceiverInfo = new EntityInsertionAdapter<RoomReceiverInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into SQL NULL, so an entity left at id 0 is inserted with
        // a NULL key while id 7 is inserted as 7; OR ABORT makes a conflicting row fail the
        // statement instead of replacing it.
        return "INSERT OR ABORT INTO `receiver_info`(`id`,`plugin_package_name`,`name`,`receiver_info`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomReceiverInfo value) {
        // Parameter positions follow the column list in the query above; null fields are bound
        // with bindNull so they are stored as SQL NULL rather than throwing.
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
        if (value.receiverInfo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.receiverInfo);
        }
      }
    };
    this.__deletionAdapterOfRoomReceiverInfo = new EntityDeletionOrUpdateAdapter<RoomReceiverInfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the other fields of the passed entity are ignored, and
        // an id with no row deletes nothing.
        return "DELETE FROM `receiver_info` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomReceiverInfo value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRoomReceiverInfo = new EntityDeletionOrUpdateAdapter<RoomReceiverInfo>(__db) {
      @Override
      public String createQuery() {
        // All four columns are rewritten for the row whose current id equals parameter 5.
        return "UPDATE OR ABORT `receiver_info` SET `id` = ?,`plugin_package_name` = ?,`name` = ?,`receiver_info` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomReceiverInfo value) {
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
        if (value.receiverInfo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.receiverInfo);
        }
        // The same value.id fills both the SET and the WHERE positions, so this path can never
        // change a row's id, only the other three columns.
        stmt.bindLong(5, value.id);
      }
    };
  }

  @Override
  public List<Long> insert(RoomReceiverInfo... receivers) {
    // setTransactionSuccessful is reached only if every insert succeeded; endTransaction in
    // finally then commits, or otherwise rolls back. So if the third of five entities aborts, none
    // of the five remain.
    __db.beginTransaction();
    try {
      // Returns one new row id per entity, in argument order.
      List<Long> _result = __insertionAdapterOfRoomReceiverInfo.insertAndReturnIdsList(receivers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<RoomReceiverInfo> receivers) {
    __db.beginTransaction();
    try {
      // Same transaction rule as the varargs form: the list is inserted all or nothing.
      List<Long> _result = __insertionAdapterOfRoomReceiverInfo.insertAndReturnIdsList(receivers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(RoomReceiverInfo... receivers) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns the number of rows actually removed; deleting three entities of
      // which only two ids exist returns 2.
      _total +=__deletionAdapterOfRoomReceiverInfo.handleMultiple(receivers);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<RoomReceiverInfo> receivers) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Same as the varargs form, with the count taken over the list.
      _total +=__deletionAdapterOfRoomReceiverInfo.handleMultiple(receivers);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(RoomReceiverInfo... receivers) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count is rows changed, not entities passed; an entity whose id is absent adds 0.
      _total +=__updateAdapterOfRoomReceiverInfo.handleMultiple(receivers);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<RoomReceiverInfo> receivers) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Same as the varargs form, applied to each list element in one transaction.
      _total +=__updateAdapterOfRoomReceiverInfo.handleMultiple(receivers);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RoomReceiverInfo> queryByPackage(String packageName) {
    // The match uses `=`, so a null package binds NULL and, under SQL comparison rules, matches no
    // rows, giving an empty list.
    final String _sql = "SELECT * FROM receiver_info WHERE plugin_package_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if the
      // result lacks a column.
      int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      int _cursorIndexOfReceiverInfo = _cursor.getColumnIndexOrThrow("receiver_info");
      // Presized to the row count so the list does not grow while filling.
      final List<RoomReceiverInfo> _result = new ArrayList<RoomReceiverInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomReceiverInfo _item;
        _item = new RoomReceiverInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.receiverInfo = _cursor.getBlob(_cursorIndexOfReceiverInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<RoomReceiverInfo>> queryByPackageAsync(String packageName) {
    final String _sql = "SELECT * FROM receiver_info WHERE plugin_package_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    // The callable runs once per subscription and again each time Room invalidates
    // `receiver_info`, emitting a fresh list every time.
    return RxRoom.createFlowable(__db, new String[]{"receiver_info"}, new Callable<List<RoomReceiverInfo>>() {
      @Override
      public List<RoomReceiverInfo> call() throws Exception {
        // The same statement, bound once above, is reused on every run, so the package filter is
        // fixed for the Flowable's lifetime.
        Cursor _cursor = __db.query(_statement);
        try {
          int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          int _cursorIndexOfReceiverInfo = _cursor.getColumnIndexOrThrow("receiver_info");
          final List<RoomReceiverInfo> _result = new ArrayList<RoomReceiverInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomReceiverInfo _item;
            _item = new RoomReceiverInfo();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.receiverInfo = _cursor.getBlob(_cursorIndexOfReceiverInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement must outlive every emission, so it goes back to the pool only when this
      // callable is garbage-collected, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public RoomReceiverInfo queryByPackageAndName(String packageName, String className) {
    // LIMIT 1 with moveToFirst yields the first matching row, or null when none matches.
    final String _sql = "SELECT * FROM receiver_info WHERE plugin_package_name = ? AND name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    // The second placeholder carries the receiver name; null matches nothing, as with the package.
    _argIndex = 2;
    if (className == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, className);
    }
    Cursor _cursor = __db.query(_statement);
    try {
      int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
      int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      int _cursorIndexOfReceiverInfo = _cursor.getColumnIndexOrThrow("receiver_info");
      final RoomReceiverInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new RoomReceiverInfo();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.receiverInfo = _cursor.getBlob(_cursorIndexOfReceiverInfo);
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
  public Flowable<RoomReceiverInfo> queryByPackageAndNameAsync(String packageName, String className) {
    // Single-row form of the observable query: the same SQL and bindings as the blocking lookup,
    // re-run on each change to `receiver_info`.
    final String _sql = "SELECT * FROM receiver_info WHERE plugin_package_name = ? AND name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    _argIndex = 2;
    if (className == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, className);
    }
    return RxRoom.createFlowable(__db, new String[]{"receiver_info"}, new Callable<RoomReceiverInfo>() {
      @Override
      public RoomReceiverInfo call() throws Exception {
        Cursor _cursor = __db.query(_statement);
        try {
          int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
          int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          int _cursorIndexOfReceiverInfo = _cursor.getColumnIndexOrThrow("receiver_info");
          final RoomReceiverInfo _result;
          // An empty result leaves _result null rather than throwing.
          if(_cursor.moveToFirst()) {
            _result = new RoomReceiverInfo();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.receiverInfo = _cursor.getBlob(_cursorIndexOfReceiverInfo);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released on finalization for the same reason as in queryByPackageAsync.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
