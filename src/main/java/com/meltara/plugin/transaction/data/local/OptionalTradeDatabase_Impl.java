package com.meltara.plugin.transaction.data.local;

import android.arch.persistence.a.c_2;
import android.arch.persistence.room.a_2;
import android.arch.persistence.room.d_2;
import android.arch.persistence.room.h;

import com.meltara.plugin.transaction.ui.trade.dao.OptionalTradeDao;
import com.meltara.plugin.transaction.ui.trade.dao.OptionalTradeDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class OptionalTradeDatabase_Impl extends OptionalTradeDatabase {
  private volatile OptionalTradeDao optionalTradeDao;

  @Override
  protected c_2 createOpenHelper(a_2 configuration) {
    // Version 1. The first hash is also written into room_master_table by createAllTables, so both
    // copies must stay equal.
    final h _openCallback = new h(configuration, new h.a_2(1) {
      @Override
      public void createAllTables(android.arch.persistence.a.b_2 _db) {
        // id is assigned by the database, and start_time and value may be null.
        _db.c("CREATE TABLE IF NOT EXISTS `optionalTrade` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b41c6014035f79227644abc988e3dfd6\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.a.b_2 _db) {
        _db.c("DROP TABLE IF EXISTS `optionalTrade`");
      }

      @Override
      protected void onCreate(android.arch.persistence.a.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.a.b_2 _db) {
        // Set before the callbacks run, so they see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void validateMigration(android.arch.persistence.a.b_2 _db) {
        // The expected columns must match the CREATE TABLE in type, nullability and primary-key
        // position. Any difference throws when the database opens.
        final HashMap<String, android.arch.persistence.room.b.a_2.a_3> _columnsOptionalTrade = new HashMap<String, android.arch.persistence.room.b.a_2.a_3>(3);
        _columnsOptionalTrade.put("id", new android.arch.persistence.room.b.a_2.a_3("id", "INTEGER", true, 1));
        _columnsOptionalTrade.put("start_time", new android.arch.persistence.room.b.a_2.a_3("start_time", "INTEGER", false, 0));
        _columnsOptionalTrade.put("value", new android.arch.persistence.room.b.a_2.a_3("value", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.b.a_2.b_2> _foreignKeysOptionalTrade = new HashSet<android.arch.persistence.room.b.a_2.b_2>(0);
        final HashSet<android.arch.persistence.room.b.a_2.d_2> _indicesOptionalTrade = new HashSet<android.arch.persistence.room.b.a_2.d_2>(0);
        final android.arch.persistence.room.b.a_2 _infoOptionalTrade = new android.arch.persistence.room.b.a_2("optionalTrade", _columnsOptionalTrade, _foreignKeysOptionalTrade, _indicesOptionalTrade);
        final android.arch.persistence.room.b.a_2 _existingOptionalTrade = android.arch.persistence.room.b.a_2.a(_db, "optionalTrade");
        if (! _infoOptionalTrade.equals(_existingOptionalTrade)) {
          throw new IllegalStateException("Migration didn't properly handle optionalTrade(com.meltara.plugin.transaction.ui.trade.database.OptionalTradeEntity).\n"
                  + " Expected:\n" + _infoOptionalTrade + "\n"
                  + " Found:\n" + _existingOptionalTrade);
        }
      }
    }, "b41c6014035f79227644abc988e3dfd6", "0e27cc58dfdc161c8a234cb6f37c9656");
    final c_2.b_2 _sqliteConfig = c_2.b_2.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected d_2 createInvalidationTracker() {
    return new d_2(this, "optionalTrade");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread.
    super.assertNotMainThread();
    final android.arch.persistence.a.b_2 _db = super.getOpenHelper().a();
    try {
      super.beginTransaction();
      _db.c("DELETE FROM `optionalTrade`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even if the delete failed. VACUUM cannot run inside a transaction in
      // SQLite, so it comes after endTransaction.
      _db.b("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.d()) {
        _db.c("VACUUM");
      }
    }
  }

  @Override
  public OptionalTradeDao optionalTradeDao() {
    // The volatile field lets this unlocked read see a fully built DAO. The second check inside
    // the lock stops two threads from each creating one.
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
