/*
 * Implements HomeDatabase on Room's support SQLite layer for a single table named home at schema
 * version 1. createOpenHelper sets up a delegate that creates, drops and validates the table and
 * records the schema identity hash, then asks the configured factory for the SQLite helper. The
 * invalidation tracker watches home so observers learn of changes. clearAllTables empties the
 * table and compacts the file, and getHomeDao hands out one lazily created DAO per database
 * object.
 */
package com.meldenix.gold.data.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.meldenix.gold.ui.home.db.HomeDao;
import com.meldenix.gold.ui.home.db.HomeDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class HomeDatabase_Impl extends HomeDatabase {

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version written to the database file; opening a file that carries a
        // different version sends Room down its migration path.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `home` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` INTEGER, `value` TEXT)");
                // room_master_table holds the identity hash in row 42. On open, Room compares it
                // with the hash passed to RoomOpenHelper below, so a schema change needs both
                // strings updated together.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e4c5de4f939039f8ce994aa01c241483\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only home is dropped; room_master_table is left in place.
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
                // Stores the open database before the invalidation tracker is initialized on it.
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
                // Expected layout of home: id is a not-null INTEGER at primary key position 1,
                // start_time and value are nullable, and there are no foreign keys or indices. Any
                // difference from the table read from disk, such as an extra column, throws.
                final HashMap<String, TableInfo.Column> _columnsHome = new HashMap<String, TableInfo.Column>(3);
                _columnsHome.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsHome.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
                _columnsHome.put("value", new TableInfo.Column("value", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHome = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHome = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHome = new TableInfo("home", _columnsHome, _foreignKeysHome, _indicesHome);
                final TableInfo _existingHome = TableInfo.read(_db, "home");
                if (!_infoHome.equals(_existingHome)) {
                    throw new IllegalStateException("Migration didn't properly handle home(com.meldenix.gold.ui.home.database.HomeEntity).\n"
                            + " Expected:\n" + _infoHome + "\n"
                            + " Found:\n" + _existingHome);
                }
            }
        }, "e4c5de4f939039f8ce994aa01c241483", "3da3ca775fe8b8c76ca8e6f8d9ec6d40");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "home");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete and VACUUM below can block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `home`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction whether or not the delete succeeded; the checkpoint first
            // moves logged pages into the main file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * volatile lets the unsynchronized null check in getHomeDao see a fully built DAO written by
     * another thread.
     */
    private volatile HomeDao homeDao;

    @Override
    public HomeDao getHomeDao() {
        if (homeDao != null) {
            return homeDao;
        } else {
            // Rechecks inside the lock so that two threads racing past the first check still
            // create only one HomeDaoImpl.
            synchronized (this) {
                if(homeDao == null) {
                    homeDao = new HomeDaoImpl(this);
                }
                return homeDao;
            }
        }
    }
}
