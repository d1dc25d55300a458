package com.meldenix.gold.data.local.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's concrete database: schema version 1 with two message tables, both keyed by msg_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class MsgDatabase_Impl extends MsgDatabase {
  private volatile NormalMsgDao _normalMsgDao;

  private volatile TradeMsgDao _tradeMsgDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash written below must equal the first hash passed to RoomOpenHelper; Room
    // compares them when the file opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Column names, types and nullability here must match validateMigration and the DAO
        // statements, or opening an upgraded file fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_normal_msg` (`imageUrl` TEXT, `msg_id` INTEGER NOT NULL, `title` TEXT, `time` INTEGER, `type` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `additional` TEXT, `extend` TEXT, PRIMARY KEY(`msg_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_trade_msg` (`userId` TEXT NOT NULL, `status` TEXT, `msg_id` INTEGER NOT NULL, `title` TEXT, `time` INTEGER, `type` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `additional` TEXT, `extend` TEXT, PRIMARY KEY(`msg_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9adb69437ebe6fdb9ef1f7117b2165ac\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `table_normal_msg`");
        db.execSQL("DROP TABLE IF EXISTS `table_trade_msg`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase must be set before the invalidation tracker initialises and before callbacks
        // see the database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks == null) return;
        for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
          mCallbacks.get(i).onOpen(db);
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase db) {
        // Expected shape of each table. Any difference from the table on disk throws, with both
        // shapes in the message. The 1 marks msg_id as primary key position.
        final HashMap<String, TableInfo.Column> _columnsTableNormalMsg = new HashMap<String, TableInfo.Column>(8);
        _columnsTableNormalMsg.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsTableNormalMsg.put("msg_id", new TableInfo.Column("msg_id", "INTEGER", true, 1));
        _columnsTableNormalMsg.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTableNormalMsg.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        _columnsTableNormalMsg.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTableNormalMsg.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0));
        _columnsTableNormalMsg.put("additional", new TableInfo.Column("additional", "TEXT", false, 0));
        _columnsTableNormalMsg.put("extend", new TableInfo.Column("extend", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableNormalMsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableNormalMsg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableNormalMsg = new TableInfo("table_normal_msg", _columnsTableNormalMsg, _foreignKeysTableNormalMsg, _indicesTableNormalMsg);
        final TableInfo _existingTableNormalMsg = TableInfo.read(db, "table_normal_msg");
        if (! _infoTableNormalMsg.equals(_existingTableNormalMsg)) {
          throw new IllegalStateException("Migration didn't properly handle table_normal_msg(com.meldenix.gold.data.local.database.NormalMsgEntity).\n"
                  + " Expected:\n" + _infoTableNormalMsg + "\n"
                  + " Found:\n" + _existingTableNormalMsg);
        }
        final HashMap<String, TableInfo.Column> _columnsTableTradeMsg = new HashMap<String, TableInfo.Column>(9);
        _columnsTableTradeMsg.put("userId", new TableInfo.Column("userId", "TEXT", true, 0));
        _columnsTableTradeMsg.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsTableTradeMsg.put("msg_id", new TableInfo.Column("msg_id", "INTEGER", true, 1));
        _columnsTableTradeMsg.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTableTradeMsg.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        _columnsTableTradeMsg.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTableTradeMsg.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0));
        _columnsTableTradeMsg.put("additional", new TableInfo.Column("additional", "TEXT", false, 0));
        _columnsTableTradeMsg.put("extend", new TableInfo.Column("extend", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableTradeMsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableTradeMsg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableTradeMsg = new TableInfo("table_trade_msg", _columnsTableTradeMsg, _foreignKeysTableTradeMsg, _indicesTableTradeMsg);
        final TableInfo _existingTableTradeMsg = TableInfo.read(db, "table_trade_msg");
        if (! _infoTableTradeMsg.equals(_existingTableTradeMsg)) {
          throw new IllegalStateException("Migration didn't properly handle table_trade_msg(com.meldenix.gold.data.local.database.TradeMsgEntity).\n"
                  + " Expected:\n" + _infoTableTradeMsg + "\n"
                  + " Found:\n" + _existingTableTradeMsg);
        }
      }
    }, "9adb69437ebe6fdb9ef1f7117b2165ac", "e23f31923aa05a4606f0c190fa9be9f9");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper ret = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return ret;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only tables listed here raise change notifications for observing queries.
    return new InvalidationTracker(this, "table_normal_msg","table_trade_msg");
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `table_normal_msg`");
      _db.execSQL("DELETE FROM `table_trade_msg`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint flushes the WAL so VACUUM can shrink the file. SQLite refuses VACUUM inside
      // a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NormalMsgDao getNormalMsgDao() {
    // Double-checked locking on a volatile field gives one DAO per database, with the lock taken
    // only on the first calls.
    if (_normalMsgDao != null) {
      return _normalMsgDao;
    } else {
      synchronized(this) {
        if(_normalMsgDao == null) {
          _normalMsgDao = new NormalMsgDao_Impl(this);
        }
        return _normalMsgDao;
      }
    }
  }

  @Override
  public TradeMsgDao getTradeMsgDao() {
    if (_tradeMsgDao != null) {
      return _tradeMsgDao;
    } else {
      synchronized(this) {
        if(_tradeMsgDao == null) {
          _tradeMsgDao = new TradeMsgDaoImpl(this);
        }
        return _tradeMsgDao;
      }
    }
  }
}
