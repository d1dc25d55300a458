/*
 * Maps RoomPluginInfo objects to rows of the plugin_info table for writes and reads. The
 * constructor builds three statement adapters: insert, delete keyed on package_name, and update
 * keyed on package_name. Each adapter binds the object's fields to positional parameters, and
 * every write method runs its adapter inside a transaction on the shared database. Reads find
 * column indexes by name and copy each cursor row into a new RoomPluginInfo; the signatures column
 * goes through the one SignautresConverter field in both directions. The Async variants wrap the
 * same read in an RxJava Flowable that Room runs again whenever plugin_info is invalidated.
 */
package com.thoughtworks.zion.host.repo.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.thoughtworks.zion.host.repo.table.RoomPluginInfo;
import com.thoughtworks.zion.host.repo.table.SignautresConverter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class RoomPluginInfoDao_Impl implements RoomPluginInfoDao {
  /**
   * Database handle used by all three adapters and every query; each write method's transaction
   * begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Raw-typed adapter, so insertAndReturnIdsList accepts both the varargs array and the List
   * overload.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRoomPluginInfo;

  /**
   * A single converter instance serves both binding and reading, so signatures are written and
   * parsed by the same object.
   */
  private final SignautresConverter __signautresConverter = new SignautresConverter();

  /**
   * Binds only package_name, so only that field of a passed object decides which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRoomPluginInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRoomPluginInfo;

  /**
   * Every adapter is built from __db here, so a DAO instance is tied to one database. Each bind
   * method must fill exactly the placeholders its SQL declares, in the same order.
   */
  public RoomPluginInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomPluginInfo = new EntityInsertionAdapter<RoomPluginInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and throw. That exception skips
        // setTransactionSuccessful in insert, so rows already inserted by the same call are rolled
        // back.
        return "INSERT OR ABORT INTO `plugin_info`(`package_name`,`alias`,`path`,`version_name`,`version_code`,`type`,`signatures`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomPluginInfo value) {
        // Each nullable string field is checked first so a null field is stored as SQL NULL rather
        // than handed to bindString.
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
        if (value.alias == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.alias);
        }
        if (value.path == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.path);
        }
        if (value.versionName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.versionName);
        }
        // versionCode and type are read as ints elsewhere in this class and are widened to long
        // for binding, so no null check is needed.
        stmt.bindLong(5, value.versionCode);
        stmt.bindLong(6, value.type);
        // The signatures are flattened to one string by the converter; if it returns null the
        // column is stored as NULL.
        final String _tmp = __signautresConverter.fromSignatures(value.signatures);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
      }
    };
    this.__deletionAdapterOfRoomPluginInfo = new EntityDeletionOrUpdateAdapter<RoomPluginInfo>(__db) {
      @Override
      public String createQuery() {
        // Matching is on package_name alone; alias, path and the other fields of the passed object
        // play no part.
        return "DELETE FROM `plugin_info` WHERE `package_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomPluginInfo value) {
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
      }
    };
    this.__updateAdapterOfRoomPluginInfo = new EntityDeletionOrUpdateAdapter<RoomPluginInfo>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders: the seven SET values, then the key in WHERE. Parameters 1 and 8 both
        // take packageName, so this update can never change a row's package_name. An object whose
        // packageName matches no row updates nothing and adds 0 to the count.
        return "UPDATE OR ABORT `plugin_info` SET `package_name` = ?,`alias` = ?,`path` = ?,`version_name` = ?,`version_code` = ?,`type` = ?,`signatures` = ? WHERE `package_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomPluginInfo value) {
        if (value.packageName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.packageName);
        }
        if (value.alias == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.alias);
        }
        if (value.path == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.path);
        }
        if (value.versionName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.versionName);
        }
        stmt.bindLong(5, value.versionCode);
        stmt.bindLong(6, value.type);
        final String _tmp = __signautresConverter.fromSignatures(value.signatures);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // Parameter 8 repeats packageName for the WHERE clause; if it is null, no row matches
        // because NULL never compares equal.
        if (value.packageName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.packageName);
        }
      }
    };
  }

  @Override
  public List<Long> insert(RoomPluginInfo... pluginInfos) {
    // The transaction makes a batch all-or-nothing: an exception from any row leaves
    // setTransactionSuccessful uncalled.
    __db.beginTransaction();
    try {
      // One row id per input object, in input order.
      List<Long> _result = __insertionAdapterOfRoomPluginInfo.insertAndReturnIdsList(pluginInfos);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; otherwise the whole batch is
      // rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<RoomPluginInfo> pluginInfos) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfRoomPluginInfo.insertAndReturnIdsList(pluginInfos);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(RoomPluginInfo... pluginInfos) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple returns the summed affected-row count. For example, deleting three objects
      // when one packageName has no row returns 2.
      _total += __deletionAdapterOfRoomPluginInfo.handleMultiple(pluginInfos);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<RoomPluginInfo> pluginInfos) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // Same counting as the varargs overload; an empty list returns 0 without touching any row.
      _total += __deletionAdapterOfRoomPluginInfo.handleMultiple(pluginInfos);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(RoomPluginInfo... pluginInfos) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // Returns the number of rows actually changed, not the number of objects passed in.
      _total += __updateAdapterOfRoomPluginInfo.handleMultiple(pluginInfos);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<RoomPluginInfo> pluginInfos) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfRoomPluginInfo.handleMultiple(pluginInfos);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RoomPluginInfo> queryAll() {
    final String _sql = "SELECT * FROM plugin_info";
    // Zero bound arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once by name, so decoding does not depend on the table's column
      // order. A missing column throws before any row is read.
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfVersionName = _cursor.getColumnIndexOrThrow("version_name");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSignatures = _cursor.getColumnIndexOrThrow("signatures");
      // The list is presized from the row count so it does not grow while rows are added.
      final List<RoomPluginInfo> _result = new ArrayList<RoomPluginInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoomPluginInfo _item;
        _item = new RoomPluginInfo();
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.alias = _cursor.getString(_cursorIndexOfAlias);
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.versionName = _cursor.getString(_cursorIndexOfVersionName);
        _item.versionCode = _cursor.getInt(_cursorIndexOfVersionCode);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSignatures);
        // Reverses fromSignatures, turning the stored string back into the signatures field.
        _item.signatures = __signautresConverter.toSignatures(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both run even if decoding
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<RoomPluginInfo>> queryAllAsync() {
    final String _sql = "SELECT * FROM plugin_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the plugin_info table and calls the Callable again after each change, emitting
    // a fresh list every time.
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"plugin_info"}, new Callable<List<RoomPluginInfo>>() {
      @Override
      public List<RoomPluginInfo> call() throws Exception {
        // The statement is reused on every run of call, so only the cursor is closed here;
        // releasing the statement happens in finalize.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
          final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfVersionName = _cursor.getColumnIndexOrThrow("version_name");
          final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSignatures = _cursor.getColumnIndexOrThrow("signatures");
          final List<RoomPluginInfo> _result = new ArrayList<RoomPluginInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomPluginInfo _item;
            _item = new RoomPluginInfo();
            _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
            _item.alias = _cursor.getString(_cursorIndexOfAlias);
            _item.path = _cursor.getString(_cursorIndexOfPath);
            _item.versionName = _cursor.getString(_cursorIndexOfVersionName);
            _item.versionCode = _cursor.getInt(_cursorIndexOfVersionCode);
            _item.type = _cursor.getInt(_cursorIndexOfType);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSignatures);
            _item.signatures = __signautresConverter.toSignatures(_tmp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared statement only when the Callable object is garbage-collected, because
      // any later emission may still need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public RoomPluginInfo queryByPackageName(String packageName) {
    // LIMIT 1 means at most one row is decoded even if several rows share the package name.
    final String _sql = "SELECT * FROM plugin_info WHERE package_name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null packageName is bound as NULL, and package_name = NULL never matches, so the method
    // then returns null.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
      final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfVersionName = _cursor.getColumnIndexOrThrow("version_name");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSignatures = _cursor.getColumnIndexOrThrow("signatures");
      final RoomPluginInfo _result;
      // moveToFirst returns false on an empty result, which is the only path to a null return.
      if(_cursor.moveToFirst()) {
        _result = new RoomPluginInfo();
        _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.alias = _cursor.getString(_cursorIndexOfAlias);
        _result.path = _cursor.getString(_cursorIndexOfPath);
        _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
        _result.versionCode = _cursor.getInt(_cursorIndexOfVersionCode);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSignatures);
        _result.signatures = __signautresConverter.toSignatures(_tmp);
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
  public Flowable<RoomPluginInfo> queryByPackageNameAsync(String packageName) {
    final String _sql = "SELECT * FROM plugin_info WHERE package_name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The argument is bound once, before the Flowable exists, so every re-run of the query uses
    // this same packageName.
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    return RxRoom.createFlowable((RoomDatabase) (Object) __db, new String[]{"plugin_info"}, new Callable<RoomPluginInfo>() {
      @Override
      public RoomPluginInfo call() throws Exception {
        // Like the list variant, each run queries with the same bound statement and closes only
        // its own cursor.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("package_name");
          final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
          final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
          final int _cursorIndexOfVersionName = _cursor.getColumnIndexOrThrow("version_name");
          final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("version_code");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSignatures = _cursor.getColumnIndexOrThrow("signatures");
          final RoomPluginInfo _result;
          if(_cursor.moveToFirst()) {
            _result = new RoomPluginInfo();
            _result.packageName = _cursor.getString(_cursorIndexOfPackageName);
            _result.alias = _cursor.getString(_cursorIndexOfAlias);
            _result.path = _cursor.getString(_cursorIndexOfPath);
            _result.versionName = _cursor.getString(_cursorIndexOfVersionName);
            _result.versionCode = _cursor.getInt(_cursorIndexOfVersionCode);
            _result.type = _cursor.getInt(_cursorIndexOfType);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSignatures);
            _result.signatures = __signautresConverter.toSignatures(_tmp);
          } else {
            // No matching row gives a null result from call.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement bound above is released only here, once the Callable is collected.
        _statement.release();
      }
    });
  }
}
