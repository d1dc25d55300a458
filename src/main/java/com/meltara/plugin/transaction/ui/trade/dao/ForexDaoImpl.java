/*
 * Persists Forex entities in the forex table using Room helpers built once in the constructor and
 * reused on every call. insert writes a single entity and deleteAll empties the table, each inside
 * a transaction that commits only when the statement does not throw. getFirst reads at most one
 * row and rebuilds a Forex from it, returning null when the table is empty.
 */
package com.meltara.plugin.transaction.ui.trade.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meltara.plugin.transaction.ui.base.DateConverter;

public class ForexDaoImpl implements ForexDao{
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement deleteStatement;

    public ForexDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // A status of 0 reaches the id column as NULL through nullif, while other values
                // are stored as given; OR REPLACE swaps out a row that conflicts on a unique key
                // rather than aborting.
                return "INSERT OR REPLACE INTO `forex`(`id`,`start_time`,`value`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Casting here sends every bind to the Forex overload; any other entity type
                // raises ClassCastException.
                bind(statement, (Forex) entity);
            }

            public void bind(SupportSQLiteStatement statement, Forex entity) {
                statement.bindLong(1, entity.status);
                Long startTime = DateConverter.toLong(entity.createdAt);
                // A date that DateConverter turns into null is stored as SQL NULL in start_time.
                if (startTime == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, startTime);
                }

                if (entity.serialized == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.serialized);
                }

            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM forex";
            }
        };
    }

    @Override
    public void insert(Forex forex) {
        // If the insert throws, the transaction is never marked successful and endTransaction
        // rolls it back.
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(forex);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void deleteAll() {
        // The statement comes from a shared pool and is released in finally after the transaction
        // ends, on success or failure.
        SupportSQLiteStatement acquire = this.deleteStatement.acquire();
        this.database.beginTransaction();

        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(acquire);
        }

    }

    @Override
    public Forex getFirst() {
        // No ORDER BY, so the single row returned is whichever SQLite yields first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from forex LIMIT 1", 0);
        Cursor cursor = this.database.query(statement);

        Forex result;
        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int startTimeIndex = cursor.getColumnIndexOrThrow("start_time");
            int valueIndex = cursor.getColumnIndexOrThrow("value");
            Forex forex;
            // moveToFirst is false on an empty result, which makes the method return null.
            if (cursor.moveToFirst()) {
                forex = new Forex();
                forex.status = cursor.getInt(idIndex);
                Long time = cursor.isNull(startTimeIndex) ? null : cursor.getLong(startTimeIndex);
                forex.createdAt = DateConverter.toDate(time);
                forex.serialized = cursor.getString(valueIndex);
            } else {
                forex = null;
            }

            result = forex;
        } finally {
            // The cursor is closed and the query released on every path, including a throw while
            // mapping.
            cursor.close();
            statement.release();
        }

        return result;
    }
}
