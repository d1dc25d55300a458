/*
 * Room implementation of the optional-trade database, holding one table, optionalTrade. The open
 * helper creates the schema on first open, checks it against the expected shape when a migration
 * is validated, and hooks up the invalidation tracker when the database opens. clearAllTables
 * empties the table and compacts the file, and optionalTradeDao lazily creates one DAO shared by
 * all callers of this database object.
 */
package com.meltara.plugin.transaction.data.local;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import com.meltara.plugin.transaction.ui.trade.dao.OptionalTradeDao;
import com.meltara.plugin.transaction.ui.trade.dao.OptionalTradeDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class OptionalTradeDatabase_Impl extends OptionalTradeDatabase {
  private volatile OptionalTradeDao optionalTradeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 is passed to the delegate; the two hash strings after it are handed to
    // RoomOpenHelper, which compares them with the value stored in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // id is an auto-incrementing, non-null primary key; start_time and value allow null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `optionalTrade` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash written here must match the first hash passed to RoomOpenHelper below
        // for the stored schema to be accepted.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b41c6014035f79227644abc988e3dfd6\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Only the optionalTrade table is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `optionalTrade`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialized before any added callback
        // runs, so callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsOptionalTrade = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(3);
        // Each column is described by name, SQL type, whether it is NOT NULL, and its position in
        // the primary key, with 0 for columns outside it; id is the only key column, at position
        // 1.
        _columnsOptionalTrade.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOptionalTrade.put("start_time", new android.arch.persistence.room.util.TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsOptionalTrade.put("value", new android.arch.persistence.room.util.TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysOptionalTrade = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesOptionalTrade = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoOptionalTrade = new android.arch.persistence.room.util.TableInfo("optionalTrade", _columnsOptionalTrade, _foreignKeysOptionalTrade, _indicesOptionalTrade);
        final android.arch.persistence.room.util.TableInfo _existingOptionalTrade = android.arch.persistence.room.util.TableInfo.read(_db, "optionalTrade");
        // Any difference between the expected table shape and what TableInfo.read finds on disk,
        // including a missing table with no columns, throws instead of opening a mismatched
        // schema.
        if (! _infoOptionalTrade.equals(_existingOptionalTrade)) {
          throw new IllegalStateException("Migration didn't properly handle optionalTrade(com.meltara.plugin.transaction.ui.trade.database.OptionalTradeEntity).\n"
                  + " Expected:\n" + _infoOptionalTrade + "\n"
                  + " Found:\n" + _existingOptionalTrade);
        }
      }
    }, "b41c6014035f79227644abc988e3dfd6", "0e27cc58dfdc161c8a234cb6f37c9656");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The SQLite helper comes from the factory in the configuration, so the storage backend is
    // chosen by whoever built that configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the optionalTrade table is tracked for change notifications.
    return new InvalidationTracker(this, "optionalTrade");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in its own transaction so it commits as one step before the file is
      // cleaned up.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `optionalTrade`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending pages back to the main
      // file; VACUUM then runs only when no outer transaction is still open, because SQLite
      // refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OptionalTradeDao optionalTradeDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock once set, and
    // the second null check inside the lock keeps two racing threads from building two DAO
    // instances.
    if (optionalTradeDao != null) {
      return optionalTradeDao;
    } else {
      synchronized(this) {
        if(optionalTradeDao == null) {
          optionalTradeDao = new OptionalTradeDaoImpl(this);
        }
        return optionalTradeDao;
      }
    }
  }
}
