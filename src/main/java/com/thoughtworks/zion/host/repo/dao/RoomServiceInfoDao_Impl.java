/*
 * Persists RoomServiceInfo rows in the `service_info` table through Room. The constructor builds
 * three statement adapters once. They turn an entity into bound SQL for an insert, a delete by id
 * and a full-row update. Every write method wraps its adapter call in a database transaction, so a
 * batch commits or rolls back as a whole. Reads bind the package name, and optionally the name, to
 * a pooled query, walk the cursor and copy the four columns into new RoomServiceInfo objects. The
 * Async variants hand the same read to RxRoom, which reruns it whenever `service_info` changes, so
 * their bound statement outlives the call.
 */
package com.thoughtworks.zion.host.repo.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.thoughtworks.zion.host.repo.table.RoomServiceInfo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings( {"unchecked", "deprecation"})
public class RoomServiceInfoDao_Impl implements RoomServiceInfoDao {
    // Shared by all adapters and queries; a transaction begun on it also covers the statements the
    // adapters run.
    private final RoomDatabase db;

    // Matches rows on `id` alone, so every other field of the entity passed in is ignored when
    // deleting.
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRoomServiceInfo;

    // Rewrites all four columns of the row whose `id` matches the entity's `id`.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfRoomServiceInfo;

    public RoomServiceInfoDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.__insertionAdapterOfRoomServiceInfo = new EntityInsertionAdapter<RoomServiceInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an unsaved entity is inserted without an
                // explicit id; an id of 5 is written as 5. OR ABORT makes a constraint conflict
                // fail the statement, which throws out of insert before the transaction is marked
                // successful.
                return "INSERT OR ABORT INTO `service_info`(`id`,`plugin_package_name`,`name`,`service_info`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RoomServiceInfo value) {
                // Bind positions follow the column order in the INSERT text; a null string or blob
                // field is bound as SQL NULL rather than passed to bindString or bindBlob.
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
                if (value.serviceInfo == null) {
                    stmt.bindNull(4);
                } else {
                    // The byte array is stored exactly as held, with no encoding applied here.
                    stmt.bindBlob(4, value.serviceInfo);
                }
            }
        };
        this.__deletionAdapterOfRoomServiceInfo = new EntityDeletionOrUpdateAdapter<RoomServiceInfo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `service_info` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RoomServiceInfo value) {
                // The only parameter is the WHERE id.
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfRoomServiceInfo = new EntityDeletionOrUpdateAdapter<RoomServiceInfo>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `service_info` SET `id` = ?,`plugin_package_name` = ?,`name` = ?,`service_info` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RoomServiceInfo value) {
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
                if (value.serviceInfo == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindBlob(4, value.serviceInfo);
                }
                // Parameter 5 is the WHERE id; because it is the same value.id bound in position
                // 1, an update rewrites the other columns but leaves the row's id unchanged.
                stmt.bindLong(5, value.id);
            }
        };
    }

    // Assigned in the constructor like the other adapters, even though it is declared after it.
    private final EntityInsertionAdapter __insertionAdapterOfRoomServiceInfo;

    @Override
    public List<Long> insert(RoomServiceInfo... infos) {
        // Ids come back in the order the entities were given. setTransactionSuccessful is reached
        // only if every insert succeeded; otherwise endTransaction in finally rolls back the whole
        // batch.
        this.db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfRoomServiceInfo.insertAndReturnIdsList(infos);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<RoomServiceInfo> infos) {
        this.db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfRoomServiceInfo.insertAndReturnIdsList(infos);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int delete(RoomServiceInfo... infos) {
        // Starts at 0, so an empty batch returns 0.
        int _total = 0;
        this.db.beginTransaction();
        try {
            // handleMultiple sums the rows each statement changed; an entity whose id matches no
            // row adds 0. For example, deleting three entities, one never saved, returns 2.
            _total += __deletionAdapterOfRoomServiceInfo.handleMultiple(infos);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
        // The count is returned only after endTransaction, so it reflects a committed batch.
        return _total;
    }

    @Override
    public int delete(List<RoomServiceInfo> infos) {
        int _total = 0;
        this.db.beginTransaction();
        try {
            _total += __deletionAdapterOfRoomServiceInfo.handleMultiple(infos);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
        return _total;
    }

    @Override
    public int update(RoomServiceInfo... infos) {
        // Starts at 0, so an empty batch returns 0.
        int _total = 0;
        this.db.beginTransaction();
        try {
            // Counts rows actually changed. For example, updating two entities whose ids both
            // exist returns 2, and an id with no row adds 0.
            _total += __updateAdapterOfRoomServiceInfo.handleMultiple(infos);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
        return _total;
    }

    @Override
    public int update(List<RoomServiceInfo> infos) {
        int _total = 0;
        this.db.beginTransaction();
        try {
            _total += __updateAdapterOfRoomServiceInfo.handleMultiple(infos);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
        return _total;
    }

    @Override
    public List<RoomServiceInfo> queryByPackageName(String packageName) {
        // SQL equality never matches NULL, so a null packageName binds NULL and yields an empty
        // list rather than rows with no package.
        final String _sql = "SELECT * FROM service_info WHERE plugin_package_name = ?";
        // Taken from Room's statement pool with one argument slot; it must be released, which the
        // finally block does after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        final Cursor _cursor = db.query(_statement);
        try {
            // Column positions are looked up once before the loop; each lookup throws if the table
            // lacks that column.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfServiceInfo = _cursor.getColumnIndexOrThrow("service_info");
            // Presized to the row count, so the list never grows while filling.
            final List<RoomServiceInfo> _result = new ArrayList<RoomServiceInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RoomServiceInfo _item;
                _item = new RoomServiceInfo();
                // The id is read back as an int, although the adapters bind it as a long.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.serviceInfo = _cursor.getBlob(_cursorIndexOfServiceInfo);
                _result.add(_item);
            }
            // With no matching rows this is an empty list, never null.
            return _result;
        } finally {
            // The cursor is closed before its statement goes back to the pool, on both normal
            // return and exception.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Flowable<List<RoomServiceInfo>> queryByPackageNameAsync(String packageName) {
        final String _sql = "SELECT * FROM service_info WHERE plugin_package_name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        // Nothing is queried here. RxRoom runs the Callable when the Flowable is subscribed and
        // again each time `service_info` is invalidated by a write, emitting the fresh list every
        // time.
        return RxRoom.createFlowable((RoomDatabase) (Object) db, new String[]{ "service_info"}, new Callable<List<RoomServiceInfo>>() {
            @Override
            public List<RoomServiceInfo> call() throws Exception {
                // Each emission opens its own cursor on the same bound statement, so the arguments
                // bound above apply to every rerun.
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfServiceInfo = _cursor.getColumnIndexOrThrow("service_info");
                    final List<RoomServiceInfo> _result = new ArrayList<RoomServiceInfo>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final RoomServiceInfo _item;
                        _item = new RoomServiceInfo();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
                        _item.name = _cursor.getString(_cursorIndexOfName);
                        _item.serviceInfo = _cursor.getBlob(_cursorIndexOfServiceInfo);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per emission; releasing the statement here would
                    // break later reruns.
                    _cursor.close();
                }
            }

            // The query is reused on every emission, so it is only released when the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public RoomServiceInfo queryByPackageAndName(String packageName, String name) {
        // LIMIT 1 returns at most one row; with no ORDER BY, which row wins when several share
        // package and name is left to SQLite.
        final String _sql = "SELECT * FROM service_info WHERE plugin_package_name = ? AND name = ? LIMIT 1";
        // Two argument slots, bound in the order of the placeholders: package first, then name.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        if (name == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, name);
        }
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfServiceInfo = _cursor.getColumnIndexOrThrow("service_info");
            final RoomServiceInfo _result;
            // moveToFirst is false when no row matched, which leads to the null branch below.
            if (_cursor.moveToFirst()) {
                _result = new RoomServiceInfo();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.serviceInfo = _cursor.getBlob(_cursorIndexOfServiceInfo);
            } else {
                // A miss is reported as null rather than as an exception.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released only after the cursor is closed, as in queryByPackageName.
            _statement.release();
        }
    }

    @Override
    public Flowable<RoomServiceInfo> queryByPackageAndNameAsync(String packageName, String name) {
        final String _sql = "SELECT * FROM service_info WHERE plugin_package_name = ? AND name = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (packageName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageName);
        }
        if (name == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, name);
        }
        // Watches `service_info` like queryByPackageNameAsync, but each emission carries only the
        // first matching row.
        return RxRoom.createFlowable((RoomDatabase) (Object) db, new String[]{ "service_info" }, new Callable<RoomServiceInfo>() {
            @Override
            public RoomServiceInfo call() throws Exception {
                // Reruns the same two-argument statement on every emission.
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfPluginPackageName = _cursor.getColumnIndexOrThrow("plugin_package_name");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfServiceInfo = _cursor.getColumnIndexOrThrow("service_info");
                    final RoomServiceInfo _result;
                    if (_cursor.moveToFirst()) {
                        _result = new RoomServiceInfo();
                        _result.id = _cursor.getInt(_cursorIndexOfId);
                        _result.pluginPackageName = _cursor.getString(_cursorIndexOfPluginPackageName);
                        _result.name = _cursor.getString(_cursorIndexOfName);
                        _result.serviceInfo = _cursor.getBlob(_cursorIndexOfServiceInfo);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The statement stays bound for the next rerun; only the cursor is closed.
                    _cursor.close();
                }
            }

            // The query is reused on every emission, so it is only released when the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
