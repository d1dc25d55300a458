/*
 * Persists OptionalTrade entities in the optionalTrade table through a Room insertion adapter and
 * a shared delete statement, both created in the constructor and tied to one RoomDatabase. Inserts
 * of any number of entities and the table-wide delete each run in a transaction that commits only
 * when no exception escapes. getFirst pulls at most one row and copies its id, start_time and
 * value into a fresh OptionalTrade.
 */
package com.meltara.plugin.transaction.ui.trade.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.meltara.plugin.transaction.ui.base.DateConverter;

public class OptionalTradeDaoCopyImpl implements OptionalTradeDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement deleteStatement;

    public OptionalTradeDaoCopyImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // With nullif, a status of 0 is written as a NULL id and a status of 12 as id 12;
                // OR REPLACE means a unique-key clash overwrites the old row instead of failing.
                return "INSERT OR REPLACE INTO `optionalTrade`(`id`,`start_time`,`value`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // The Object overload only casts and delegates, so a wrong entity type throws
                // ClassCastException.
                bind(statement, (OptionalTrade) entity);
            }

            public void bind(SupportSQLiteStatement statement, OptionalTrade entity) {
                statement.bindLong(1, entity.status);
                Long startTime = DateConverter.toLong(entity.createdAt);
                // DateConverter may return null, and bindLong cannot take it, so that case binds
                // NULL.
                if (startTime == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, startTime);
                }

                // A null serialized value is stored as SQL NULL rather than passed to bindString.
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
                return "DELETE FROM optionalTrade";
            }
        };
    }

    @Override
    public void insert(OptionalTrade... optionalTrades) {
        // One transaction for the whole varargs array: a failure on any entity rolls back those
        // already written in this call.
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(optionalTrades);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before beginTransaction and released after endTransaction, so the pooled
        // statement is returned even if the delete fails.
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
    public OptionalTrade getFirst() {
        // LIMIT 1 with no ordering, so any row may be the one returned.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * from optionalTrade LIMIT 1", 0);
        Cursor cursor = this.database.query(statement);

        OptionalTrade result;
        try {
            // Column lookup throws IllegalArgumentException if the table lacks one of these names.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int startTimeIndex = cursor.getColumnIndexOrThrow("start_time");
            int valueIndex = cursor.getColumnIndexOrThrow("value");
            OptionalTrade optionalTrade;
            if (cursor.moveToFirst()) {
                optionalTrade = new OptionalTrade();
                optionalTrade.status = cursor.getInt(idIndex);
                Long time = cursor.isNull(startTimeIndex) ? null : cursor.getLong(startTimeIndex);
                optionalTrade.createdAt = DateConverter.toDate(time);
                optionalTrade.serialized = cursor.getString(valueIndex);
            } else {
                // An empty table leads to a null return.
                optionalTrade = null;
            }

            result = optionalTrade;
        } finally {
            // Both the cursor and the pooled query are freed whether mapping succeeds or throws.
            cursor.close();
            statement.release();
        }

        return result;
    }
}
