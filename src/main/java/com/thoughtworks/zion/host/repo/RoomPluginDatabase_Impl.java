/*
 * Defines the concrete Room database behind the plugin repository. It declares eleven tables,
 * creates them on a fresh database, checks their shape after a migration, watches them for
 * changes, can empty them all, and hands out one lazily built DAO per table. The foreign keys form
 * a cascade chain: plugin_info to components, components to the four component-info tables, and
 * activity, service and receiver info to their intent-filter tables. The two action tables stand
 * apart from that chain. createOpenHelper wires a RoomOpenHelper delegate whose callbacks run when
 * the file is created or opened, and onOpen turns foreign keys on so the cascades take effect.
 * Each DAO getter builds its DAO around this same database instance and guards creation with a
 * lock on this object.
 */
package com.thoughtworks.zion.host.repo;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import com.thoughtworks.zion.host.repo.dao.RoomAction2ActivityDao;
import com.thoughtworks.zion.host.repo.dao.RoomAction2ActivityDao_Impl;
import com.thoughtworks.zion.host.repo.dao.RoomAction2ServiceDao;
import com.thoughtworks.zion.host.repo.dao.RoomAction2ServiceDao_Impl;
import com.thoughtworks.zion.host.repo.dao.RoomActivityInfoDao;
import com.thoughtworks.zion.host.repo.dao.RoomActivityInfoDao_Impl;
import com.thoughtworks.zion.host.repo.dao.RoomActivityIntentFilterDao;
import com.thoughtworks.zion.host.repo.dao.RoomActivityIntentFilterDao_Impl;
import com.thoughtworks.zion.host.repo.dao.RoomComponentsDao;
import com.thoughtworks.zion.host.repo.dao.RoomComponentsDao_Impl;
import com.thoughtworks.zion.host.repo.dao.RoomPluginInfoDao;
import com.thoughtworks.zion.host.repo.dao.RoomPluginInfoDao_Impl;
import com.thoughtworks.zion.host.repo.dao.RoomProviderInfoDao;
import com.thoughtworks.zion.host.repo.dao.RoomProviderInfoDao_Impl;
import com.thoughtworks.zion.host.repo.dao.RoomReceiverInfoDao;
import com.thoughtworks.zion.host.repo.dao.RoomReceiverInfoDao_Impl;
import com.thoughtworks.zion.host.repo.dao.RoomReceiverIntentFilterDao;
import com.thoughtworks.zion.host.repo.dao.RoomReceiverIntentFilterDao_Impl;
import com.thoughtworks.zion.host.repo.dao.RoomServiceInfoDao;
import com.thoughtworks.zion.host.repo.dao.RoomServiceInfoDao_Impl;
import com.thoughtworks.zion.host.repo.dao.RoomServiceIntentFilterDao;
import com.thoughtworks.zion.host.repo.dao.RoomServiceIntentFilterDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database class whose schema, open callbacks and DAO getters all describe the same
 * eleven tables, so a change to one table has to be made in createAllTables, dropAllTables,
 * validateMigration, createInvalidationTracker and clearAllTables together.
 */
@SuppressWarnings("unchecked")
public class RoomPluginDatabase_Impl extends RoomPluginDatabase {
  /**
   * Each DAO field starts null and is set at most once under the lock on this object. The fields
   * are volatile so that a thread taking the unlocked fast path sees a fully built DAO published
   * by another thread.
   */
  private volatile RoomPluginInfoDao _roomPluginInfoDao;

  private volatile RoomComponentsDao _roomComponentsDao;

  private volatile RoomActivityInfoDao _roomActivityInfoDao;

  private volatile RoomServiceInfoDao _roomServiceInfoDao;

  private volatile RoomProviderInfoDao _roomProviderInfoDao;

  private volatile RoomReceiverInfoDao _roomReceiverInfoDao;

  /**
   * The three intent-filter DAOs cover tables whose rows hang off component-info rows by numeric
   * id rather than by package name.
   */
  private volatile RoomActivityIntentFilterDao _roomActivityIntentFilterDao;

  private volatile RoomServiceIntentFilterDao _roomServiceIntentFilterDao;

  private volatile RoomReceiverIntentFilterDao _roomReceiverIntentFilterDao;

  /**
   * The two action DAOs cover tables that have no foreign key, so nothing in the schema ties their
   * rows to a plugin.
   */
  private volatile RoomAction2ActivityDao _roomAction2ActivityDao;

  private volatile RoomAction2ServiceDao _roomAction2ServiceDao;

  /**
   * Builds the SQLite helper that Room uses for every connection. The schema callbacks are wrapped
   * in a RoomOpenHelper, that helper is installed as the callback of a helper configuration, and
   * the configured factory builds the real helper from it. The database file is not opened here;
   * it opens on first use through getOpenHelper, as clearAllTables does.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1. The first identity-hash literal passed after the
    // delegate is the same one written into room_master_table by createAllTables, so
    // RoomOpenHelper can compare the stored value with the expected one when the file is opened.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One row per package name, because package_name is the primary key. Only version_code and
        // type are required; alias, path, version_name and signatures may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plugin_info` (`package_name` TEXT NOT NULL, `alias` TEXT, `path` TEXT, `version_name` TEXT, `version_code` INTEGER NOT NULL, `type` INTEGER NOT NULL, `signatures` TEXT, PRIMARY KEY(`package_name`))");
        // plugin_package_name is both the primary key and the foreign key, so each plugin has at
        // most one components row. That row is deleted automatically when its plugin_info row
        // goes, but only while foreign keys are on, which onOpen arranges.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `components` (`plugin_package_name` TEXT NOT NULL, `application_info` BLOB, PRIMARY KEY(`plugin_package_name`), FOREIGN KEY(`plugin_package_name`) REFERENCES `plugin_info`(`package_name`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The autoincrement id is what activity_intent_filter.component_id points at. A plugin can
        // own many rows here, and all of them are removed when its components row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `activity_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plugin_package_name` TEXT NOT NULL, `name` TEXT NOT NULL, `activity_info` BLOB, FOREIGN KEY(`plugin_package_name`) REFERENCES `components`(`plugin_package_name`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This index name must match the one expected in validateMigration, or a migrated database
        // will fail validation even if its columns are right.
        _db.execSQL("CREATE  INDEX `index_activity_info_plugin_package_name` ON `activity_info` (`plugin_package_name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `service_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plugin_package_name` TEXT NOT NULL, `name` TEXT NOT NULL, `service_info` BLOB, FOREIGN KEY(`plugin_package_name`) REFERENCES `components`(`plugin_package_name`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_service_info_plugin_package_name` ON `service_info` (`plugin_package_name`)");
        // Same shape as activity_info. Its id is referenced by receiver_intent_filter, so removing
        // a receiver row also removes its filters.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `receiver_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plugin_package_name` TEXT NOT NULL, `name` TEXT NOT NULL, `receiver_info` BLOB, FOREIGN KEY(`plugin_package_name`) REFERENCES `components`(`plugin_package_name`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_receiver_info_plugin_package_name` ON `receiver_info` (`plugin_package_name`)");
        // Differs from the other component tables only by the required authority column, and no
        // intent-filter table refers to it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `provider_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plugin_package_name` TEXT NOT NULL, `name` TEXT NOT NULL, `authority` TEXT NOT NULL, `provider_info` BLOB, FOREIGN KEY(`plugin_package_name`) REFERENCES `components`(`plugin_package_name`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_provider_info_plugin_package_name` ON `provider_info` (`plugin_package_name`)");
        // Filters cascade from activity_info by id. Deleting a plugin_info row therefore clears
        // components, then activity_info, then these filters, three levels deep. component_name
        // and plugin_package_name are stored here as plain copies with no constraint keeping them
        // in step with the parent row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `activity_intent_filter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `component_id` INTEGER NOT NULL, `component_name` TEXT NOT NULL, `plugin_package_name` TEXT NOT NULL, `intent_filter` BLOB, FOREIGN KEY(`component_id`) REFERENCES `activity_info`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_activity_intent_filter_component_id` ON `activity_intent_filter` (`component_id`)");
        // Same layout as activity_intent_filter, but component_id refers to service_info ids.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `service_intent_filter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `component_id` INTEGER NOT NULL, `component_name` TEXT NOT NULL, `plugin_package_name` TEXT NOT NULL, `intent_filter` BLOB, FOREIGN KEY(`component_id`) REFERENCES `service_info`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_service_intent_filter_component_id` ON `service_intent_filter` (`component_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `receiver_intent_filter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `component_id` INTEGER NOT NULL, `component_name` TEXT NOT NULL, `plugin_package_name` TEXT NOT NULL, `intent_filter` BLOB, FOREIGN KEY(`component_id`) REFERENCES `receiver_info`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_receiver_intent_filter_component_id` ON `receiver_intent_filter` (`component_id`)");
        // This table has no foreign key and no index, so no cascade removes its rows. They outlive
        // a deleted plugin_info row unless they are deleted directly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `action_2_activity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `action` TEXT NOT NULL, `activity_name` TEXT NOT NULL, `plugin_package_name` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `action_2_service` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `action` TEXT NOT NULL, `service_name` TEXT NOT NULL, `plugin_package_name` TEXT NOT NULL)");
        // Holds a single row at id 42 with the schema's identity hash. INSERT OR REPLACE at the
        // next line keeps it to one row even if run again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fff67b3450b3b81081e6cf941ce7d8b9\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `plugin_info`");
        _db.execSQL("DROP TABLE IF EXISTS `components`");
        _db.execSQL("DROP TABLE IF EXISTS `activity_info`");
        _db.execSQL("DROP TABLE IF EXISTS `service_info`");
        _db.execSQL("DROP TABLE IF EXISTS `receiver_info`");
        _db.execSQL("DROP TABLE IF EXISTS `provider_info`");
        _db.execSQL("DROP TABLE IF EXISTS `activity_intent_filter`");
        _db.execSQL("DROP TABLE IF EXISTS `service_intent_filter`");
        _db.execSQL("DROP TABLE IF EXISTS `receiver_intent_filter`");
        _db.execSQL("DROP TABLE IF EXISTS `action_2_activity`");
        _db.execSQL("DROP TABLE IF EXISTS `action_2_service`");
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
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial map capacity equals the table's column count: seven here.
        final HashMap<String, TableInfo.Column> _columnsPluginInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsPluginInfo.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 1));
        _columnsPluginInfo.put("alias", new TableInfo.Column("alias", "TEXT", false, 0));
        _columnsPluginInfo.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsPluginInfo.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0));
        // For example, a migration that left version_code nullable would read back with its
        // not-null flag false, the equality check below would fail, and opening would stop with
        // the exception.
        _columnsPluginInfo.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 0));
        _columnsPluginInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsPluginInfo.put("signatures", new TableInfo.Column("signatures", "TEXT", false, 0));
        // plugin_info has no foreign keys or indices, so both expected sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPluginInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPluginInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPluginInfo = new TableInfo("plugin_info", _columnsPluginInfo, _foreignKeysPluginInfo, _indicesPluginInfo);
        final TableInfo _existingPluginInfo = TableInfo.read(_db, "plugin_info");
        if (! _infoPluginInfo.equals(_existingPluginInfo)) {
          throw new IllegalStateException("Migration didn't properly handle plugin_info(com.thoughtworks.zion.host.repo.table.RoomPluginInfo).\n"
                  + " Expected:\n" + _infoPluginInfo + "\n"
                  + " Found:\n" + _existingPluginInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsComponents = new HashMap<String, TableInfo.Column>(2);
        _columnsComponents.put("plugin_package_name", new TableInfo.Column("plugin_package_name", "TEXT", true, 1));
        _columnsComponents.put("application_info", new TableInfo.Column("application_info", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComponents = new HashSet<TableInfo.ForeignKey>(1);
        // The on-delete action is CASCADE and the on-update action is NO ACTION, matching the DDL
        // for components.
        _foreignKeysComponents.add(new TableInfo.ForeignKey("plugin_info", "CASCADE", "NO ACTION",Arrays.asList("plugin_package_name"), Arrays.asList("package_name")));
        final HashSet<TableInfo.Index> _indicesComponents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComponents = new TableInfo("components", _columnsComponents, _foreignKeysComponents, _indicesComponents);
        final TableInfo _existingComponents = TableInfo.read(_db, "components");
        if (! _infoComponents.equals(_existingComponents)) {
          throw new IllegalStateException("Migration didn't properly handle components(com.thoughtworks.zion.host.repo.table.RoomComponents).\n"
                  + " Expected:\n" + _infoComponents + "\n"
                  + " Found:\n" + _existingComponents);
        }
        final HashMap<String, TableInfo.Column> _columnsActivityInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsActivityInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsActivityInfo.put("plugin_package_name", new TableInfo.Column("plugin_package_name", "TEXT", true, 0));
        _columnsActivityInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsActivityInfo.put("activity_info", new TableInfo.Column("activity_info", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityInfo = new HashSet<TableInfo.ForeignKey>(1);
        // All four component-info tables expect this same foreign key to components on
        // plugin_package_name with CASCADE on delete.
        _foreignKeysActivityInfo.add(new TableInfo.ForeignKey("components", "CASCADE", "NO ACTION",Arrays.asList("plugin_package_name"), Arrays.asList("plugin_package_name")));
        final HashSet<TableInfo.Index> _indicesActivityInfo = new HashSet<TableInfo.Index>(1);
        // A non-unique index on plugin_package_name, under the exact name used by createAllTables.
        _indicesActivityInfo.add(new TableInfo.Index("index_activity_info_plugin_package_name", false, Arrays.asList("plugin_package_name")));
        final TableInfo _infoActivityInfo = new TableInfo("activity_info", _columnsActivityInfo, _foreignKeysActivityInfo, _indicesActivityInfo);
        final TableInfo _existingActivityInfo = TableInfo.read(_db, "activity_info");
        if (! _infoActivityInfo.equals(_existingActivityInfo)) {
          throw new IllegalStateException("Migration didn't properly handle activity_info(com.thoughtworks.zion.host.repo.table.RoomActivityInfo).\n"
                  + " Expected:\n" + _infoActivityInfo + "\n"
                  + " Found:\n" + _existingActivityInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsServiceInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsServiceInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsServiceInfo.put("plugin_package_name", new TableInfo.Column("plugin_package_name", "TEXT", true, 0));
        _columnsServiceInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsServiceInfo.put("service_info", new TableInfo.Column("service_info", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceInfo = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysServiceInfo.add(new TableInfo.ForeignKey("components", "CASCADE", "NO ACTION",Arrays.asList("plugin_package_name"), Arrays.asList("plugin_package_name")));
        final HashSet<TableInfo.Index> _indicesServiceInfo = new HashSet<TableInfo.Index>(1);
        _indicesServiceInfo.add(new TableInfo.Index("index_service_info_plugin_package_name", false, Arrays.asList("plugin_package_name")));
        final TableInfo _infoServiceInfo = new TableInfo("service_info", _columnsServiceInfo, _foreignKeysServiceInfo, _indicesServiceInfo);
        final TableInfo _existingServiceInfo = TableInfo.read(_db, "service_info");
        if (! _infoServiceInfo.equals(_existingServiceInfo)) {
          throw new IllegalStateException("Migration didn't properly handle service_info(com.thoughtworks.zion.host.repo.table.RoomServiceInfo).\n"
                  + " Expected:\n" + _infoServiceInfo + "\n"
                  + " Found:\n" + _existingServiceInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsReceiverInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsReceiverInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReceiverInfo.put("plugin_package_name", new TableInfo.Column("plugin_package_name", "TEXT", true, 0));
        _columnsReceiverInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsReceiverInfo.put("receiver_info", new TableInfo.Column("receiver_info", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReceiverInfo = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysReceiverInfo.add(new TableInfo.ForeignKey("components", "CASCADE", "NO ACTION",Arrays.asList("plugin_package_name"), Arrays.asList("plugin_package_name")));
        final HashSet<TableInfo.Index> _indicesReceiverInfo = new HashSet<TableInfo.Index>(1);
        _indicesReceiverInfo.add(new TableInfo.Index("index_receiver_info_plugin_package_name", false, Arrays.asList("plugin_package_name")));
        final TableInfo _infoReceiverInfo = new TableInfo("receiver_info", _columnsReceiverInfo, _foreignKeysReceiverInfo, _indicesReceiverInfo);
        final TableInfo _existingReceiverInfo = TableInfo.read(_db, "receiver_info");
        if (! _infoReceiverInfo.equals(_existingReceiverInfo)) {
          throw new IllegalStateException("Migration didn't properly handle receiver_info(com.thoughtworks.zion.host.repo.table.RoomReceiverInfo).\n"
                  + " Expected:\n" + _infoReceiverInfo + "\n"
                  + " Found:\n" + _existingReceiverInfo);
        }
        // The capacity is five because provider_info carries the extra authority column.
        final HashMap<String, TableInfo.Column> _columnsProviderInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsProviderInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProviderInfo.put("plugin_package_name", new TableInfo.Column("plugin_package_name", "TEXT", true, 0));
        _columnsProviderInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsProviderInfo.put("authority", new TableInfo.Column("authority", "TEXT", true, 0));
        _columnsProviderInfo.put("provider_info", new TableInfo.Column("provider_info", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProviderInfo = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysProviderInfo.add(new TableInfo.ForeignKey("components", "CASCADE", "NO ACTION",Arrays.asList("plugin_package_name"), Arrays.asList("plugin_package_name")));
        final HashSet<TableInfo.Index> _indicesProviderInfo = new HashSet<TableInfo.Index>(1);
        _indicesProviderInfo.add(new TableInfo.Index("index_provider_info_plugin_package_name", false, Arrays.asList("plugin_package_name")));
        final TableInfo _infoProviderInfo = new TableInfo("provider_info", _columnsProviderInfo, _foreignKeysProviderInfo, _indicesProviderInfo);
        final TableInfo _existingProviderInfo = TableInfo.read(_db, "provider_info");
        if (! _infoProviderInfo.equals(_existingProviderInfo)) {
          throw new IllegalStateException("Migration didn't properly handle provider_info(com.thoughtworks.zion.host.repo.table.RoomProviderInfo).\n"
                  + " Expected:\n" + _infoProviderInfo + "\n"
                  + " Found:\n" + _existingProviderInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsActivityIntentFilter = new HashMap<String, TableInfo.Column>(5);
        _columnsActivityIntentFilter.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsActivityIntentFilter.put("component_id", new TableInfo.Column("component_id", "INTEGER", true, 0));
        _columnsActivityIntentFilter.put("component_name", new TableInfo.Column("component_name", "TEXT", true, 0));
        _columnsActivityIntentFilter.put("plugin_package_name", new TableInfo.Column("plugin_package_name", "TEXT", true, 0));
        _columnsActivityIntentFilter.put("intent_filter", new TableInfo.Column("intent_filter", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityIntentFilter = new HashSet<TableInfo.ForeignKey>(1);
        // The foreign key runs from component_id to activity_info.id, the link that gives filters
        // the second level of cascade.
        _foreignKeysActivityIntentFilter.add(new TableInfo.ForeignKey("activity_info", "CASCADE", "NO ACTION",Arrays.asList("component_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesActivityIntentFilter = new HashSet<TableInfo.Index>(1);
        _indicesActivityIntentFilter.add(new TableInfo.Index("index_activity_intent_filter_component_id", false, Arrays.asList("component_id")));
        final TableInfo _infoActivityIntentFilter = new TableInfo("activity_intent_filter", _columnsActivityIntentFilter, _foreignKeysActivityIntentFilter, _indicesActivityIntentFilter);
        final TableInfo _existingActivityIntentFilter = TableInfo.read(_db, "activity_intent_filter");
        if (! _infoActivityIntentFilter.equals(_existingActivityIntentFilter)) {
          throw new IllegalStateException("Migration didn't properly handle activity_intent_filter(com.thoughtworks.zion.host.repo.table.RoomActivityIntentFilter).\n"
                  + " Expected:\n" + _infoActivityIntentFilter + "\n"
                  + " Found:\n" + _existingActivityIntentFilter);
        }
        final HashMap<String, TableInfo.Column> _columnsServiceIntentFilter = new HashMap<String, TableInfo.Column>(5);
        _columnsServiceIntentFilter.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsServiceIntentFilter.put("component_id", new TableInfo.Column("component_id", "INTEGER", true, 0));
        _columnsServiceIntentFilter.put("component_name", new TableInfo.Column("component_name", "TEXT", true, 0));
        _columnsServiceIntentFilter.put("plugin_package_name", new TableInfo.Column("plugin_package_name", "TEXT", true, 0));
        _columnsServiceIntentFilter.put("intent_filter", new TableInfo.Column("intent_filter", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceIntentFilter = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysServiceIntentFilter.add(new TableInfo.ForeignKey("service_info", "CASCADE", "NO ACTION",Arrays.asList("component_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesServiceIntentFilter = new HashSet<TableInfo.Index>(1);
        _indicesServiceIntentFilter.add(new TableInfo.Index("index_service_intent_filter_component_id", false, Arrays.asList("component_id")));
        final TableInfo _infoServiceIntentFilter = new TableInfo("service_intent_filter", _columnsServiceIntentFilter, _foreignKeysServiceIntentFilter, _indicesServiceIntentFilter);
        final TableInfo _existingServiceIntentFilter = TableInfo.read(_db, "service_intent_filter");
        if (! _infoServiceIntentFilter.equals(_existingServiceIntentFilter)) {
          throw new IllegalStateException("Migration didn't properly handle service_intent_filter(com.thoughtworks.zion.host.repo.table.RoomServiceIntentFilter).\n"
                  + " Expected:\n" + _infoServiceIntentFilter + "\n"
                  + " Found:\n" + _existingServiceIntentFilter);
        }
        final HashMap<String, TableInfo.Column> _columnsReceiverIntentFilter = new HashMap<String, TableInfo.Column>(5);
        _columnsReceiverIntentFilter.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReceiverIntentFilter.put("component_id", new TableInfo.Column("component_id", "INTEGER", true, 0));
        _columnsReceiverIntentFilter.put("component_name", new TableInfo.Column("component_name", "TEXT", true, 0));
        _columnsReceiverIntentFilter.put("plugin_package_name", new TableInfo.Column("plugin_package_name", "TEXT", true, 0));
        _columnsReceiverIntentFilter.put("intent_filter", new TableInfo.Column("intent_filter", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReceiverIntentFilter = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysReceiverIntentFilter.add(new TableInfo.ForeignKey("receiver_info", "CASCADE", "NO ACTION",Arrays.asList("component_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesReceiverIntentFilter = new HashSet<TableInfo.Index>(1);
        _indicesReceiverIntentFilter.add(new TableInfo.Index("index_receiver_intent_filter_component_id", false, Arrays.asList("component_id")));
        final TableInfo _infoReceiverIntentFilter = new TableInfo("receiver_intent_filter", _columnsReceiverIntentFilter, _foreignKeysReceiverIntentFilter, _indicesReceiverIntentFilter);
        final TableInfo _existingReceiverIntentFilter = TableInfo.read(_db, "receiver_intent_filter");
        if (! _infoReceiverIntentFilter.equals(_existingReceiverIntentFilter)) {
          throw new IllegalStateException("Migration didn't properly handle receiver_intent_filter(com.thoughtworks.zion.host.repo.table.RoomReceiverIntentFilter).\n"
                  + " Expected:\n" + _infoReceiverIntentFilter + "\n"
                  + " Found:\n" + _existingReceiverIntentFilter);
        }
        final HashMap<String, TableInfo.Column> _columnsAction2Activity = new HashMap<String, TableInfo.Column>(4);
        _columnsAction2Activity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAction2Activity.put("action", new TableInfo.Column("action", "TEXT", true, 0));
        _columnsAction2Activity.put("activity_name", new TableInfo.Column("activity_name", "TEXT", true, 0));
        _columnsAction2Activity.put("plugin_package_name", new TableInfo.Column("plugin_package_name", "TEXT", true, 0));
        // Both sets are empty, matching the action_2_activity DDL, which declares neither a
        // foreign key nor an index.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAction2Activity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAction2Activity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAction2Activity = new TableInfo("action_2_activity", _columnsAction2Activity, _foreignKeysAction2Activity, _indicesAction2Activity);
        final TableInfo _existingAction2Activity = TableInfo.read(_db, "action_2_activity");
        if (! _infoAction2Activity.equals(_existingAction2Activity)) {
          throw new IllegalStateException("Migration didn't properly handle action_2_activity(com.thoughtworks.zion.host.repo.table.RoomAction2Activity).\n"
                  + " Expected:\n" + _infoAction2Activity + "\n"
                  + " Found:\n" + _existingAction2Activity);
        }
        // action_2_service is the last table checked. Passing this check means every table
        // matched, and the method returns without throwing.
        final HashMap<String, TableInfo.Column> _columnsAction2Service = new HashMap<String, TableInfo.Column>(4);
        _columnsAction2Service.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAction2Service.put("action", new TableInfo.Column("action", "TEXT", true, 0));
        _columnsAction2Service.put("service_name", new TableInfo.Column("service_name", "TEXT", true, 0));
        _columnsAction2Service.put("plugin_package_name", new TableInfo.Column("plugin_package_name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAction2Service = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAction2Service = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAction2Service = new TableInfo("action_2_service", _columnsAction2Service, _foreignKeysAction2Service, _indicesAction2Service);
        final TableInfo _existingAction2Service = TableInfo.read(_db, "action_2_service");
        if (! _infoAction2Service.equals(_existingAction2Service)) {
          throw new IllegalStateException("Migration didn't properly handle action_2_service(com.thoughtworks.zion.host.repo.table.RoomAction2Service).\n"
                  + " Expected:\n" + _infoAction2Service + "\n"
                  + " Found:\n" + _existingAction2Service);
        }
      }
    }, "fff67b3450b3b81081e6cf941ce7d8b9", "c292b1c298f366dd31ef287d22aaa7f2");
    // The file name comes from the Room configuration. A null name would make it an in-memory
    // database under the standard helper. _openHelper receives the create, upgrade and open
    // events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // Whichever factory the configuration carries decides the concrete helper, which is why this
    // method never names a SQLite class directly.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "plugin_info","components","activity_info","service_info","receiver_info","provider_info","activity_intent_filter","service_intent_filter","receiver_intent_filter","action_2_activity","action_2_service");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The code picks between two ways of keeping constraint checks from failing partway through
    // the deletes, depending on whether the device is at API 21 or higher.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // This must run before the transaction begins, because SQLite ignores changes to
        // foreign_keys while a transaction is open.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Constraint checks are postponed until commit. By then every table is empty, so no
        // violation remains. The setting resets itself when the transaction ends.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Parent tables come first, so with foreign keys on, cascades already empty much of the
      // child tables before their own DELETE runs. If any statement throws,
      // setTransactionSuccessful is skipped and the transaction rolls back.
      _db.execSQL("DELETE FROM `plugin_info`");
      _db.execSQL("DELETE FROM `components`");
      _db.execSQL("DELETE FROM `activity_info`");
      _db.execSQL("DELETE FROM `service_info`");
      _db.execSQL("DELETE FROM `receiver_info`");
      _db.execSQL("DELETE FROM `provider_info`");
      _db.execSQL("DELETE FROM `activity_intent_filter`");
      _db.execSQL("DELETE FROM `service_intent_filter`");
      _db.execSQL("DELETE FROM `receiver_intent_filter`");
      _db.execSQL("DELETE FROM `action_2_activity`");
      _db.execSQL("DELETE FROM `action_2_service`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs on success and on failure alike. endTransaction either commits or
      // rolls back, and on older devices foreign keys are switched back on in either case.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM only runs when no transaction is still open on this connection, since SQLite
      // refuses VACUUM inside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RoomPluginInfoDao pluginInfoDao() {
    if (_roomPluginInfoDao != null) {
      return _roomPluginInfoDao;
    } else {
      synchronized(this) {
        // Without this second check, a thread that waited on the lock would overwrite the instance
        // the first thread had just created and returned.
        if(_roomPluginInfoDao == null) {
          _roomPluginInfoDao = new RoomPluginInfoDao_Impl(this);
        }
        return _roomPluginInfoDao;
      }
    }
  }

  @Override
  public RoomComponentsDao componentsDao() {
    if (_roomComponentsDao != null) {
      return _roomComponentsDao;
    } else {
      synchronized(this) {
        if(_roomComponentsDao == null) {
          _roomComponentsDao = new RoomComponentsDao_Impl(this);
        }
        return _roomComponentsDao;
      }
    }
  }

  @Override
  public RoomActivityInfoDao activityInfoDao() {
    if (_roomActivityInfoDao != null) {
      return _roomActivityInfoDao;
    } else {
      synchronized(this) {
        if(_roomActivityInfoDao == null) {
          _roomActivityInfoDao = new RoomActivityInfoDao_Impl(this);
        }
        return _roomActivityInfoDao;
      }
    }
  }

  @Override
  public RoomServiceInfoDao serviceInfoDao() {
    if (_roomServiceInfoDao != null) {
      return _roomServiceInfoDao;
    } else {
      synchronized(this) {
        if(_roomServiceInfoDao == null) {
          _roomServiceInfoDao = new RoomServiceInfoDao_Impl(this);
        }
        return _roomServiceInfoDao;
      }
    }
  }

  @Override
  public RoomProviderInfoDao providerInfoDao() {
    if (_roomProviderInfoDao != null) {
      return _roomProviderInfoDao;
    } else {
      synchronized(this) {
        if(_roomProviderInfoDao == null) {
          _roomProviderInfoDao = new RoomProviderInfoDao_Impl(this);
        }
        return _roomProviderInfoDao;
      }
    }
  }

  @Override
  public RoomReceiverInfoDao receiverInfoDao() {
    if (_roomReceiverInfoDao != null) {
      return _roomReceiverInfoDao;
    } else {
      synchronized(this) {
        if(_roomReceiverInfoDao == null) {
          _roomReceiverInfoDao = new RoomReceiverInfoDao_Impl(this);
        }
        return _roomReceiverInfoDao;
      }
    }
  }

  @Override
  public RoomActivityIntentFilterDao activityIntentFilterDao() {
    if (_roomActivityIntentFilterDao != null) {
      return _roomActivityIntentFilterDao;
    } else {
      synchronized(this) {
        if(_roomActivityIntentFilterDao == null) {
          _roomActivityIntentFilterDao = new RoomActivityIntentFilterDao_Impl(this);
        }
        return _roomActivityIntentFilterDao;
      }
    }
  }

  @Override
  public RoomServiceIntentFilterDao serviceIntentFilterDao() {
    if (_roomServiceIntentFilterDao != null) {
      return _roomServiceIntentFilterDao;
    } else {
      synchronized(this) {
        if(_roomServiceIntentFilterDao == null) {
          _roomServiceIntentFilterDao = new RoomServiceIntentFilterDao_Impl(this);
        }
        return _roomServiceIntentFilterDao;
      }
    }
  }

  @Override
  public RoomReceiverIntentFilterDao receiverIntentFilterDao() {
    if (_roomReceiverIntentFilterDao != null) {
      return _roomReceiverIntentFilterDao;
    } else {
      synchronized(this) {
        if(_roomReceiverIntentFilterDao == null) {
          _roomReceiverIntentFilterDao = new RoomReceiverIntentFilterDao_Impl(this);
        }
        return _roomReceiverIntentFilterDao;
      }
    }
  }

  @Override
  public RoomAction2ActivityDao action2ActivityDao() {
    if (_roomAction2ActivityDao != null) {
      return _roomAction2ActivityDao;
    } else {
      synchronized(this) {
        if(_roomAction2ActivityDao == null) {
          _roomAction2ActivityDao = new RoomAction2ActivityDao_Impl(this);
        }
        return _roomAction2ActivityDao;
      }
    }
  }

  @Override
  public RoomAction2ServiceDao action2ServiceDao() {
    if (_roomAction2ServiceDao != null) {
      return _roomAction2ServiceDao;
    } else {
      synchronized(this) {
        if(_roomAction2ServiceDao == null) {
          _roomAction2ServiceDao = new RoomAction2ServiceDao_Impl(this);
        }
        return _roomAction2ServiceDao;
      }
    }
  }
}
