/*
 * Room database singleton that holds the plugin tables and hands out one DAO per table group. The
 * groups are components; activity, service and receiver info with their intent filters; provider
 * info; the action-to-service and action-to-activity mappings; and plugin info. Room supplies the
 * concrete subclass and the DAO bodies. Code in this package gets the shared instance through
 * getInstance, which builds it on first use.
 */
package com.thoughtworks.zion.host.repo;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.thoughtworks.zion.host.repo.dao.RoomAction2ActivityDao;
import com.thoughtworks.zion.host.repo.dao.RoomAction2ServiceDao;
import com.thoughtworks.zion.host.repo.dao.RoomActivityInfoDao;
import com.thoughtworks.zion.host.repo.dao.RoomActivityIntentFilterDao;
import com.thoughtworks.zion.host.repo.dao.RoomComponentsDao;
import com.thoughtworks.zion.host.repo.dao.RoomPluginInfoDao;
import com.thoughtworks.zion.host.repo.dao.RoomProviderInfoDao;
import com.thoughtworks.zion.host.repo.dao.RoomReceiverInfoDao;
import com.thoughtworks.zion.host.repo.dao.RoomReceiverIntentFilterDao;
import com.thoughtworks.zion.host.repo.dao.RoomServiceInfoDao;
import com.thoughtworks.zion.host.repo.dao.RoomServiceIntentFilterDao;

public abstract class RoomPluginDatabase extends RoomDatabase {
    /**
     * File name passed to Room.databaseBuilder, which opens the SQLite database under this name in
     * the app's database directory.
     */
    private static final String DB_NAME = "plugin_cmb.db";
    /**
     * volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * built database, never a partly published reference.
     */
    private static volatile RoomPluginDatabase instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops a thread that waited on the lock from building a second database.
     */
    static RoomPluginDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (RoomPluginDatabase.class) {
                if (instance == null) {
                    instance = create(context);
                }
            }
        }
        return instance;
    }

    private static RoomPluginDatabase create(final Context context) {
        // allowMainThreadQueries turns off Room's check that rejects queries on the main thread,
        // so the blocking DAO methods may be called from the UI thread.
        return (RoomPluginDatabase) Room.databaseBuilder(context, RoomPluginDatabase.class, DB_NAME).allowMainThreadQueries().build();
    }

    public abstract RoomComponentsDao componentsDao();

    public abstract RoomActivityInfoDao activityInfoDao();

    public abstract RoomActivityIntentFilterDao activityIntentFilterDao();

    public abstract RoomServiceInfoDao serviceInfoDao();

    public abstract RoomServiceIntentFilterDao serviceIntentFilterDao();

    public abstract RoomReceiverInfoDao receiverInfoDao();

    public abstract RoomReceiverIntentFilterDao receiverIntentFilterDao();

    public abstract RoomProviderInfoDao providerInfoDao();

    public abstract RoomAction2ServiceDao action2ServiceDao();

    public abstract RoomAction2ActivityDao action2ActivityDao();

    public abstract RoomPluginInfoDao pluginInfoDao();
}
