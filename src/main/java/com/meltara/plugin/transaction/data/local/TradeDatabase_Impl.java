/*
 * Room database implementation that builds the SQLite open helper for seven tables sharing one
 * layout (auto-increment id, nullable integer start_time, nullable text value) and lazily hands
 * out four DAO objects bound to this database. The open-helper delegate creates or drops the
 * tables and checks after a migration that each table still has the expected layout. On open, it
 * records the database and starts the invalidation tracker before the registered callbacks run.
 * The tracker watches all seven tables so observers learn of writes, and clearAllTables empties
 * them in one transaction.
 */
package com.meltara.plugin.transaction.data.local;

import android.arch.persistence.room.RoomOpenHelper;

import com.meltara.plugin.transaction.ui.trade.dao.ExchangeDao;
import com.meltara.plugin.transaction.ui.trade.dao.ExchangeDaoImpl;
import com.meltara.plugin.transaction.ui.trade.dao.ForexDao;
import com.meltara.plugin.transaction.ui.trade.dao.ForexDaoImpl;
import com.meltara.plugin.transaction.ui.trade.dao.OptionalTradeDao;
import com.meltara.plugin.transaction.ui.trade.dao.OptionalTradeDaoImpl;
import com.meltara.plugin.transaction.ui.trade.dao.TradeDao;
import com.meltara.plugin.transaction.ui.trade.dao.TradeDaoImpl;

import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.util.TableInfo;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class TradeDatabase_Impl extends TradeDatabase {
  /**
   * Each DAO field is volatile so that the unlocked null check in its accessor sees a fully built
   * instance written by another thread inside the synchronized block.
   */
  private volatile TradeDao _tradeDao;
  private volatile ForexDao _forexDao;
  private volatile ExchangeDao _exchangeDao;
  private volatile OptionalTradeDao _optionalDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version; the two strings passed after the delegate are the
    // identity hash and legacy hash that RoomOpenHelper compares with the stored one when the
    // database opens.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each statement a no-op for a table already present; AUTOINCREMENT
        // keeps SQLite from reusing the ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trade` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `forex` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `exchange` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `optional` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tradeOptional` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `marketing` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `optionalTrade` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        // room_master_table keeps a single row under the fixed id 42 whose identity_hash must
        // equal the hash given to RoomOpenHelper; INSERT OR REPLACE overwrites any earlier row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dbd5ed53bc65dc263b11bc48d746f176\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the seven data tables, leaving room_master_table in place; if createAllTables
        // runs afterwards, its INSERT OR REPLACE overwrites that table's row.
        _db.execSQL("DROP TABLE IF EXISTS `trade`");
        _db.execSQL("DROP TABLE IF EXISTS `forex`");
        _db.execSQL("DROP TABLE IF EXISTS `exchange`");
        _db.execSQL("DROP TABLE IF EXISTS `optional`");
        _db.execSQL("DROP TABLE IF EXISTS `tradeOptional`");
        _db.execSQL("DROP TABLE IF EXISTS `marketing`");
        _db.execSQL("DROP TABLE IF EXISTS `optionalTrade`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The guard lets a null callback list pass; otherwise callbacks are called in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialized before the callbacks' onOpen,
        // so a callback that queries or observes already finds a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The third Column argument is notNull and the fourth the primary-key position: id is NOT
        // NULL and key column 1, while start_time and value are nullable and outside the key
        // (position 0).
        final HashMap<String, TableInfo.Column> _columnsTrade = new HashMap<String, TableInfo.Column>(3);
        _columnsTrade.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTrade.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsTrade.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrade = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrade = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrade = new TableInfo("trade", _columnsTrade, _foreignKeysTrade, _indicesTrade);
        // TableInfo.read describes the table as it exists on disk; any difference from the
        // expected description, such as a changed column type or nullability, throws and stops the
        // open.
        final TableInfo _existingTrade = TableInfo.read(_db, "trade");
        if (! _infoTrade.equals(_existingTrade)) {
          // Both descriptions go into the message so the mismatch can be read from the crash log.
          throw new IllegalStateException("Migration didn't properly handle trade(com.meltara.plugin.transaction.ui.trade.database.TradeEntity).\n"
                  + " Expected:\n" + _infoTrade + "\n"
                  + " Found:\n" + _existingTrade);
        }
        // The same check repeats for forex and the five remaining tables, each with the identical
        // column set and in the same order as createAllTables; the first mismatch throws and the
        // later tables are not checked.
        final HashMap<String, TableInfo.Column> _columnsForex = new HashMap<String, TableInfo.Column>(3);
        _columnsForex.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsForex.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsForex.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysForex = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesForex = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoForex = new TableInfo("forex", _columnsForex, _foreignKeysForex, _indicesForex);
        final TableInfo _existingForex = TableInfo.read(_db, "forex");
        if (! _infoForex.equals(_existingForex)) {
          throw new IllegalStateException("Migration didn't properly handle forex(com.meltara.plugin.transaction.ui.trade.database.ForexEntity).\n"
                  + " Expected:\n" + _infoForex + "\n"
                  + " Found:\n" + _existingForex);
        }
        final HashMap<String, TableInfo.Column> _columnsExchange = new HashMap<String, TableInfo.Column>(3);
        _columnsExchange.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsExchange.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsExchange.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExchange = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExchange = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExchange = new TableInfo("exchange", _columnsExchange, _foreignKeysExchange, _indicesExchange);
        final TableInfo _existingExchange = TableInfo.read(_db, "exchange");
        if (! _infoExchange.equals(_existingExchange)) {
          throw new IllegalStateException("Migration didn't properly handle exchange(com.meltara.plugin.transaction.ui.trade.database.ExchangeEntity).\n"
                  + " Expected:\n" + _infoExchange + "\n"
                  + " Found:\n" + _existingExchange);
        }
        final HashMap<String, TableInfo.Column> _columnsOptional = new HashMap<String, TableInfo.Column>(3);
        _columnsOptional.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOptional.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsOptional.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOptional = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOptional = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOptional = new TableInfo("optional", _columnsOptional, _foreignKeysOptional, _indicesOptional);
        final TableInfo _existingOptional = TableInfo.read(_db, "optional");
        if (! _infoOptional.equals(_existingOptional)) {
          throw new IllegalStateException("Migration didn't properly handle optional(com.meltara.plugin.transaction.ui.trade.database.OptionalEntity).\n"
                  + " Expected:\n" + _infoOptional + "\n"
                  + " Found:\n" + _existingOptional);
        }
        final HashMap<String, TableInfo.Column> _columnsTradeOptional = new HashMap<String, TableInfo.Column>(3);
        _columnsTradeOptional.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTradeOptional.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsTradeOptional.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTradeOptional = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTradeOptional = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTradeOptional = new TableInfo("tradeOptional", _columnsTradeOptional, _foreignKeysTradeOptional, _indicesTradeOptional);
        final TableInfo _existingTradeOptional = TableInfo.read(_db, "tradeOptional");
        if (! _infoTradeOptional.equals(_existingTradeOptional)) {
          throw new IllegalStateException("Migration didn't properly handle tradeOptional(com.meltara.plugin.transaction.ui.trade.database.TradeOptionalEntity).\n"
                  + " Expected:\n" + _infoTradeOptional + "\n"
                  + " Found:\n" + _existingTradeOptional);
        }
        final HashMap<String, TableInfo.Column> _columnsMarketing = new HashMap<String, TableInfo.Column>(3);
        _columnsMarketing.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMarketing.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsMarketing.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarketing = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMarketing = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarketing = new TableInfo("marketing", _columnsMarketing, _foreignKeysMarketing, _indicesMarketing);
        final TableInfo _existingMarketing = TableInfo.read(_db, "marketing");
        if (! _infoMarketing.equals(_existingMarketing)) {
          throw new IllegalStateException("Migration didn't properly handle marketing(com.meltara.plugin.transaction.ui.trade.database.MarketingEntity).\n"
                  + " Expected:\n" + _infoMarketing + "\n"
                  + " Found:\n" + _existingMarketing);
        }
        final HashMap<String, TableInfo.Column> _columnsOptionalTrade = new HashMap<String, TableInfo.Column>(3);
        _columnsOptionalTrade.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOptionalTrade.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsOptionalTrade.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOptionalTrade = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOptionalTrade = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOptionalTrade = new TableInfo("optionalTrade", _columnsOptionalTrade, _foreignKeysOptionalTrade, _indicesOptionalTrade);
        final TableInfo _existingOptionalTrade = TableInfo.read(_db, "optionalTrade");
        if (! _infoOptionalTrade.equals(_existingOptionalTrade)) {
          throw new IllegalStateException("Migration didn't properly handle optionalTrade(com.meltara.plugin.transaction.ui.trade.database.OptionalTradeEntity).\n"
                  + " Expected:\n" + _infoOptionalTrade + "\n"
                  + " Found:\n" + _existingOptionalTrade);
        }
      }
    }, "dbd5ed53bc65dc263b11bc48d746f176", "b43b67ffcd84c33cfdbe27f823dd8eb1");
    // The database name comes from the configuration and openHelper is set as the callback, so the
    // helper the factory builds calls back into the delegate on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openHelper)
        .build();
    // The factory is taken from the configuration, so the SQLite implementation behind the helper
    // is chosen by whoever built the configuration, not by this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the SQL table names exactly; a table left out here would not notify
    // observers when its rows change.
    return new InvalidationTracker(this, "trade","forex","exchange","optional","tradeOptional","marketing","optionalTrade");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread unless main-thread queries were allowed when the database
    // was built, because the deletes, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so either every table is emptied or, if one
      // statement fails, none of them is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `trade`");
      _db.execSQL("DELETE FROM `forex`");
      _db.execSQL("DELETE FROM `exchange`");
      _db.execSQL("DELETE FROM `optional`");
      _db.execSQL("DELETE FROM `tradeOptional`");
      _db.execSQL("DELETE FROM `marketing`");
      _db.execSQL("DELETE FROM `optionalTrade`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even after a failed delete. The full WAL checkpoint moves logged pages
      // into the main file, and VACUUM, which SQLite refuses inside a transaction, runs only when
      // no outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TradeDao tradeListDao() {
    // Double-checked locking: the first read skips the lock once the DAO exists, and the second
    // check inside the lock stops two racing threads from each building one.
    if (_tradeDao != null) {
      return _tradeDao;
    } else {
      synchronized(this) {
        if(_tradeDao == null) {
          _tradeDao = new TradeDaoImpl(this);
        }
        return _tradeDao;
      }
    }
  }

  @Override
  public ForexDao tradeQuotesDao() {
    // Same lazy pattern as tradeListDao; once built, this ForexDaoImpl is returned on every later
    // call.
    if (_forexDao != null) {
      return _forexDao;
    } else {
      synchronized(this) {
        if(_forexDao == null) {
          _forexDao = new ForexDaoImpl(this);
        }
        return _forexDao;
      }
    }
  }

  @Override
  public ExchangeDao tradeQuoteListDao() {
    // Same lazy pattern; the ExchangeDaoImpl receives this database and is created at most once.
    if (_exchangeDao != null) {
      return _exchangeDao;
    } else {
      synchronized(this) {
        if(_exchangeDao == null) {
          _exchangeDao = new ExchangeDaoImpl(this);
        }
        return _exchangeDao;
      }
    }
  }

  /**
   * The returned implementation is OptionalTradeDaoImpl, held in _optionalDao.
   */
  @Override
  public OptionalTradeDao optionalTradeDao() {
    // Locks on this database instance, the same monitor as the other three accessors, so the
    // creation of different DAOs is serialized as well.
    if (_optionalDao != null) {
      return _optionalDao;
    } else {
      synchronized(this) {
        if(_optionalDao == null) {
          _optionalDao = new OptionalTradeDaoImpl(this);
        }
        return _optionalDao;
      }
    }
  }
}
