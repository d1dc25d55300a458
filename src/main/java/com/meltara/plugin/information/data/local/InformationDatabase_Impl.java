/*
 * Wires a SQLite database through Room's open helper with eleven cache tables, eleven lazily
 * created data-access objects and an invalidation tracker. When Room opens the database it calls
 * createOpenHelper. The delegate built there creates the tables on first open, or checks them with
 * validateMigration after a migration, then records the open database and starts invalidation
 * tracking. Each DAO getter builds its implementation once, handing it this database, and later
 * calls reuse it. clearAllTables empties every table in one transaction and then compacts the
 * file.
 */
package com.meltara.plugin.information.data.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.meltara.plugin.information.ui.home.dao.HomeDao;
import com.meltara.plugin.information.ui.home.dao.HomeDaoImpl;
import com.meltara.plugin.information.ui.calendar.dao.CalendarDao;
import com.meltara.plugin.information.ui.calendar.dao.CalendarDaoImpl;
import com.meltara.plugin.information.ui.calendar.detail.dao.CalendarDetailDao;
import com.meltara.plugin.information.ui.calendar.detail.dao.CalendarDetailDaoImpl;
import com.meltara.plugin.information.ui.choice.cache.InformationDao;
import com.meltara.plugin.information.ui.choice.cache.InformationDaoImpl;
import com.meltara.plugin.information.ui.choice.fast.dao.FastNewsDao;
import com.meltara.plugin.information.ui.choice.fast.dao.FastNewsDaoImpl;
import com.meltara.plugin.information.ui.exclusive.dao.ExclusiveDao;
import com.meltara.plugin.information.ui.exclusive.dao.ExclusiveDaoImpl;
import com.meltara.plugin.information.ui.exclusive.detail.cache.ExclusiveDetailDao;
import com.meltara.plugin.information.ui.exclusive.detail.cache.ExclusiveDetailDaoImpl;
import com.meltara.plugin.information.ui.information.detail.dao.InformationDetailDao;
import com.meltara.plugin.information.ui.information.detail.dao.InformationDetailDaoImpl;
import com.meltara.plugin.information.ui.market.dao.MarketDao;
import com.meltara.plugin.information.ui.market.dao.MarketDaoImpl;
import com.meltara.plugin.information.ui.market.detail.dao.MarketDetailDao;
import com.meltara.plugin.information.ui.market.detail.dao.MarketDetailDaoImpl;
import com.meltara.plugin.information.ui.news.dao.NewsDao;
import com.meltara.plugin.information.ui.news.dao.NewsDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Every table has an auto-increment integer key, a nullable integer start_time and a nullable text
 * value. The four detail tables add a text column naming their parent row (informationId,
 * calendarId, exclusiveId, marketId) and a text date; calendar has date only. createAllTables,
 * dropAllTables, validateMigration, createInvalidationTracker and clearAllTables each list the
 * same eleven tables, so a table added or renamed in one must be changed in all five.
 */
public class InformationDatabase_Impl extends InformationDatabase {
  /**
   * Each of these eleven fields is null until its getter first runs and then holds one DAO for the
   * life of this object. They are volatile so that the unlocked first check in a getter sees a
   * fully constructed instance published by another thread under the lock.
   */
  private volatile InformationDao _choiceDao;

  private volatile NewsDao _newsDao;

  private volatile InformationDetailDao _informationDetailDao;

  private volatile CalendarDao _calendarDao;

  private volatile CalendarDetailDao _calendarDetailDao;

  private volatile FastNewsDao _fastNewsDao;

  private volatile ExclusiveDao _exclusiveDao;

  private volatile MarketDao _marketDao;

  private volatile ExclusiveDetailDao _exclusiveDetailDao;

  private volatile MarketDetailDao _marketDetailDao;

  private volatile HomeDao _homeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `information` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `information_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT, `informationId` TEXT, `date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calendar` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT, `date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calendar_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT, `calendarId` TEXT, `date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fast_news` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `exclusi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `market` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `exclusive_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT, `exclusiveId` TEXT, `date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `market_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT, `marketId` TEXT, `date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `home` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
        // Bookkeeping table read by RoomOpenHelper, which compares the stored value with the first
        // string it was given; it is created here but left out of dropAllTables, clearAllTables
        // and the invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key 42 together with INSERT OR REPLACE means repeated runs overwrite one row
        // instead of adding more. The literal must stay identical to the first string passed after
        // the delegate, or the check on open will fail.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4006ca05583fb9db25527047dd6e4fa6\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `information`");
        _db.execSQL("DROP TABLE IF EXISTS `news`");
        _db.execSQL("DROP TABLE IF EXISTS `information_details`");
        _db.execSQL("DROP TABLE IF EXISTS `calendar`");
        _db.execSQL("DROP TABLE IF EXISTS `calendar_details`");
        _db.execSQL("DROP TABLE IF EXISTS `fast_news`");
        _db.execSQL("DROP TABLE IF EXISTS `exclusi`");
        _db.execSQL("DROP TABLE IF EXISTS `market`");
        _db.execSQL("DROP TABLE IF EXISTS `exclusive_details`");
        _db.execSQL("DROP TABLE IF EXISTS `market_details`");
        _db.execSQL("DROP TABLE IF EXISTS `home`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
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
        // Map capacity equals the number of columns: 3 here, 5 for the detail tables, 4 for
        // calendar.
        final HashMap<String, TableInfo.Column> _columnsInformation = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, declared type, not-null flag and position in the primary key.
        // Only id is not-null and is key position 1; all other columns are nullable with position
        // 0, meaning they are not part of the key.
        _columnsInformation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsInformation.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsInformation.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        // The expected foreign-key and index sets are empty. So a foreign key or index that a
        // migration leaves on this table makes the comparison fail, just as a wrong column would.
        final HashSet<TableInfo.ForeignKey> _foreignKeysInformation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInformation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInformation = new TableInfo("information", _columnsInformation, _foreignKeysInformation, _indicesInformation);
        final TableInfo _existingInformation = TableInfo.read(_db, "information");
        if (! _infoInformation.equals(_existingInformation)) {
          throw new IllegalStateException("Migration didn't properly handle information(com.meltara.plugin.information.ui.choice.database.InformationEntity).\n"
                  + " Expected:\n" + _infoInformation + "\n"
                  + " Found:\n" + _existingInformation);
        }
        final HashMap<String, TableInfo.Column> _columnsNews = new HashMap<String, TableInfo.Column>(3);
        _columnsNews.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNews.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsNews.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNews = new TableInfo("news", _columnsNews, _foreignKeysNews, _indicesNews);
        final TableInfo _existingNews = TableInfo.read(_db, "news");
        if (! _infoNews.equals(_existingNews)) {
          throw new IllegalStateException("Migration didn't properly handle news(com.meltara.plugin.information.ui.news.database.NewsEntity).\n"
                  + " Expected:\n" + _infoNews + "\n"
                  + " Found:\n" + _existingNews);
        }
        // Detail tables expect five columns. A migration must create informationId and date as
        // nullable TEXT, or the check below throws.
        final HashMap<String, TableInfo.Column> _columnsInformationDetails = new HashMap<String, TableInfo.Column>(5);
        _columnsInformationDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsInformationDetails.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsInformationDetails.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsInformationDetails.put("informationId", new TableInfo.Column("informationId", "TEXT", false, 0));
        _columnsInformationDetails.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInformationDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInformationDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInformationDetails = new TableInfo("information_details", _columnsInformationDetails, _foreignKeysInformationDetails, _indicesInformationDetails);
        final TableInfo _existingInformationDetails = TableInfo.read(_db, "information_details");
        if (! _infoInformationDetails.equals(_existingInformationDetails)) {
          throw new IllegalStateException("Migration didn't properly handle information_details(com.meltara.plugin.information.ui.information.detail.database.InformationDetailEntity).\n"
                  + " Expected:\n" + _infoInformationDetails + "\n"
                  + " Found:\n" + _existingInformationDetails);
        }
        // Only detail-style column here is date. There is no parent-id column, so four columns are
        // expected.
        final HashMap<String, TableInfo.Column> _columnsCalendar = new HashMap<String, TableInfo.Column>(4);
        _columnsCalendar.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCalendar.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsCalendar.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsCalendar.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendar = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendar = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalendar = new TableInfo("calendar", _columnsCalendar, _foreignKeysCalendar, _indicesCalendar);
        final TableInfo _existingCalendar = TableInfo.read(_db, "calendar");
        if (! _infoCalendar.equals(_existingCalendar)) {
          throw new IllegalStateException("Migration didn't properly handle calendar(com.meltara.plugin.information.ui.calendar.database.CalendarEntity).\n"
                  + " Expected:\n" + _infoCalendar + "\n"
                  + " Found:\n" + _existingCalendar);
        }
        final HashMap<String, TableInfo.Column> _columnsCalendarDetails = new HashMap<String, TableInfo.Column>(5);
        _columnsCalendarDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCalendarDetails.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsCalendarDetails.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsCalendarDetails.put("calendarId", new TableInfo.Column("calendarId", "TEXT", false, 0));
        _columnsCalendarDetails.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCalendarDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCalendarDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCalendarDetails = new TableInfo("calendar_details", _columnsCalendarDetails, _foreignKeysCalendarDetails, _indicesCalendarDetails);
        final TableInfo _existingCalendarDetails = TableInfo.read(_db, "calendar_details");
        if (! _infoCalendarDetails.equals(_existingCalendarDetails)) {
          throw new IllegalStateException("Migration didn't properly handle calendar_details(com.meltara.plugin.information.ui.calendar.detail.database.CalendarDetailEntity).\n"
                  + " Expected:\n" + _infoCalendarDetails + "\n"
                  + " Found:\n" + _existingCalendarDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsFastNews = new HashMap<String, TableInfo.Column>(3);
        _columnsFastNews.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFastNews.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsFastNews.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFastNews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFastNews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFastNews = new TableInfo("fast_news", _columnsFastNews, _foreignKeysFastNews, _indicesFastNews);
        final TableInfo _existingFastNews = TableInfo.read(_db, "fast_news");
        if (! _infoFastNews.equals(_existingFastNews)) {
          throw new IllegalStateException("Migration didn't properly handle fast_news(com.meltara.plugin.information.ui.choice.fast.database.FastNewsEntity).\n"
                  + " Expected:\n" + _infoFastNews + "\n"
                  + " Found:\n" + _existingFastNews);
        }
        // Table name exclusi is used as written in createAllTables, dropAllTables, the tracker and
        // clearAllTables. Renaming it means changing every one of those literals together.
        final HashMap<String, TableInfo.Column> _columnsExclusi = new HashMap<String, TableInfo.Column>(3);
        _columnsExclusi.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsExclusi.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsExclusi.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExclusi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExclusi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExclusi = new TableInfo("exclusi", _columnsExclusi, _foreignKeysExclusi, _indicesExclusi);
        final TableInfo _existingExclusi = TableInfo.read(_db, "exclusi");
        if (! _infoExclusi.equals(_existingExclusi)) {
          throw new IllegalStateException("Migration didn't properly handle exclusi(com.meltara.plugin.information.ui.exclusive.database.ExclusiveEntity).\n"
                  + " Expected:\n" + _infoExclusi + "\n"
                  + " Found:\n" + _existingExclusi);
        }
        final HashMap<String, TableInfo.Column> _columnsMarket = new HashMap<String, TableInfo.Column>(3);
        _columnsMarket.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMarket.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsMarket.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMarket = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarket = new TableInfo("market", _columnsMarket, _foreignKeysMarket, _indicesMarket);
        final TableInfo _existingMarket = TableInfo.read(_db, "market");
        if (! _infoMarket.equals(_existingMarket)) {
          throw new IllegalStateException("Migration didn't properly handle market(com.meltara.plugin.information.ui.market.database.MarketEntity).\n"
                  + " Expected:\n" + _infoMarket + "\n"
                  + " Found:\n" + _existingMarket);
        }
        final HashMap<String, TableInfo.Column> _columnsExclusiveDetails = new HashMap<String, TableInfo.Column>(5);
        _columnsExclusiveDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsExclusiveDetails.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsExclusiveDetails.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsExclusiveDetails.put("exclusiveId", new TableInfo.Column("exclusiveId", "TEXT", false, 0));
        _columnsExclusiveDetails.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExclusiveDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExclusiveDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExclusiveDetails = new TableInfo("exclusive_details", _columnsExclusiveDetails, _foreignKeysExclusiveDetails, _indicesExclusiveDetails);
        final TableInfo _existingExclusiveDetails = TableInfo.read(_db, "exclusive_details");
        if (! _infoExclusiveDetails.equals(_existingExclusiveDetails)) {
          throw new IllegalStateException("Migration didn't properly handle exclusive_details(com.meltara.plugin.information.ui.exclusive.detail.database.ExclusiveDetailEntity).\n"
                  + " Expected:\n" + _infoExclusiveDetails + "\n"
                  + " Found:\n" + _existingExclusiveDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsMarketDetails = new HashMap<String, TableInfo.Column>(5);
        _columnsMarketDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMarketDetails.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsMarketDetails.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsMarketDetails.put("marketId", new TableInfo.Column("marketId", "TEXT", false, 0));
        _columnsMarketDetails.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarketDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMarketDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarketDetails = new TableInfo("market_details", _columnsMarketDetails, _foreignKeysMarketDetails, _indicesMarketDetails);
        final TableInfo _existingMarketDetails = TableInfo.read(_db, "market_details");
        if (! _infoMarketDetails.equals(_existingMarketDetails)) {
          throw new IllegalStateException("Migration didn't properly handle market_details(com.meltara.plugin.information.ui.exclusive.detail.database.MarketDetailEntity).\n"
                  + " Expected:\n" + _infoMarketDetails + "\n"
                  + " Found:\n" + _existingMarketDetails);
        }
        // Last table checked. Passing this block means every table matched, and the method returns
        // normally so the open can go on.
        final HashMap<String, TableInfo.Column> _columnsHome = new HashMap<String, TableInfo.Column>(3);
        _columnsHome.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHome.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsHome.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHome = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHome = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHome = new TableInfo("home", _columnsHome, _foreignKeysHome, _indicesHome);
        final TableInfo _existingHome = TableInfo.read(_db, "home");
        if (! _infoHome.equals(_existingHome)) {
          throw new IllegalStateException("Migration didn't properly handle home(com.meltara.plugin.information.ui.analyses.database.HomeEntity).\n"
                  + " Expected:\n" + _infoHome + "\n"
                  + " Found:\n" + _existingHome);
        }
      }
    }, "4006ca05583fb9db25527047dd6e4fa6", "6c49b98491b695071965a45f7caa4a10");
    // Passes the configured name and the RoomOpenHelper callback through to the SQLite helper. The
    // callback is what makes the create, validate and open steps above run when the file is
    // opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are notified only for tables named here. These are the eleven data tables, and
    // room_master_table is left out. A new table missing from this list would never trigger a
    // refresh of queries that read it.
    return new InvalidationTracker(this, "information","news","information_details","calendar","calendar_details","fast_news","exclusi","market","exclusive_details","market_details","home");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eleven deletes run in one transaction. So if any statement throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every delete, not just
      // the later ones.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `information`");
      _db.execSQL("DELETE FROM `news`");
      _db.execSQL("DELETE FROM `information_details`");
      _db.execSQL("DELETE FROM `calendar`");
      _db.execSQL("DELETE FROM `calendar_details`");
      _db.execSQL("DELETE FROM `fast_news`");
      _db.execSQL("DELETE FROM `exclusi`");
      _db.execSQL("DELETE FROM `market`");
      _db.execSQL("DELETE FROM `exclusive_details`");
      _db.execSQL("DELETE FROM `market_details`");
      _db.execSQL("DELETE FROM `home`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete threw. This leaves no transaction open from this
      // method, whether the deletes were committed or rolled back.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the deleted pages reach the main file before
      // it is compacted. The returned cursor is closed at once because only the side effect is
      // needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had an outer transaction open, it is
      // skipped: the rows are still removed, but the file keeps its size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InformationDao getChoiceDao() {
    if (_choiceDao != null) {
      return _choiceDao;
    } else {
      synchronized(this) {
        if(_choiceDao == null) {
          _choiceDao = new InformationDaoImpl(this);
        }
        return _choiceDao;
      }
    }
  }

  @Override
  public NewsDao getNewsDao() {
    if (_newsDao != null) {
      return _newsDao;
    } else {
      synchronized(this) {
        if(_newsDao == null) {
          _newsDao = new NewsDaoImpl(this);
        }
        return _newsDao;
      }
    }
  }

  @Override
  public InformationDetailDao getInformationDetailDao() {
    if (_informationDetailDao != null) {
      return _informationDetailDao;
    } else {
      synchronized(this) {
        if(_informationDetailDao == null) {
          _informationDetailDao = new InformationDetailDaoImpl(this);
        }
        return _informationDetailDao;
      }
    }
  }

  @Override
  public CalendarDao getCalendarDao() {
    if (_calendarDao != null) {
      return _calendarDao;
    } else {
      synchronized(this) {
        if(_calendarDao == null) {
          _calendarDao = new CalendarDaoImpl(this);
        }
        return _calendarDao;
      }
    }
  }

  @Override
  public CalendarDetailDao getCalendarDetailDao() {
    if (_calendarDetailDao != null) {
      return _calendarDetailDao;
    } else {
      synchronized(this) {
        if(_calendarDetailDao == null) {
          _calendarDetailDao = new CalendarDetailDaoImpl(this);
        }
        return _calendarDetailDao;
      }
    }
  }

  @Override
  public FastNewsDao getChoiceFastDao() {
    if (_fastNewsDao != null) {
      return _fastNewsDao;
    } else {
      synchronized(this) {
        if(_fastNewsDao == null) {
          _fastNewsDao = new FastNewsDaoImpl(this);
        }
        return _fastNewsDao;
      }
    }
  }

  @Override
  public ExclusiveDao getExclusiveDao() {
    if (_exclusiveDao != null) {
      return _exclusiveDao;
    } else {
      synchronized(this) {
        if(_exclusiveDao == null) {
          _exclusiveDao = new ExclusiveDaoImpl(this);
        }
        return _exclusiveDao;
      }
    }
  }

  @Override
  public MarketDao getMarketDao() {
    if (_marketDao != null) {
      return _marketDao;
    } else {
      synchronized(this) {
        if(_marketDao == null) {
          _marketDao = new MarketDaoImpl(this);
        }
        return _marketDao;
      }
    }
  }

  @Override
  public ExclusiveDetailDao getExclusiveDetailDao() {
    if (_exclusiveDetailDao != null) {
      return _exclusiveDetailDao;
    } else {
      synchronized(this) {
        if(_exclusiveDetailDao == null) {
          _exclusiveDetailDao = new ExclusiveDetailDaoImpl(this);
        }
        return _exclusiveDetailDao;
      }
    }
  }

  @Override
  public MarketDetailDao getMarketDetailDao() {
    if (_marketDetailDao != null) {
      return _marketDetailDao;
    } else {
      synchronized(this) {
        if(_marketDetailDao == null) {
          _marketDetailDao = new MarketDetailDaoImpl(this);
        }
        return _marketDetailDao;
      }
    }
  }

  @Override
  public HomeDao getHomeDao() {
    if (_homeDao != null) {
      return _homeDao;
    } else {
      synchronized(this) {
        if(_homeDao == null) {
          _homeDao = new HomeDaoImpl(this);
        }
        return _homeDao;
      }
    }
  }
}
