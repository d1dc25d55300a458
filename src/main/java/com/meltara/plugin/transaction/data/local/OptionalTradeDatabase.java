/*
 * Room database class giving access to the optional-trade DAO, stored in the file
 * cache_optional_trade.db.
 */
package com.meltara.plugin.transaction.data.local;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.meltara.plugin.transaction.ui.trade.dao.OptionalTradeDao;

public abstract class OptionalTradeDatabase extends RoomDatabase {

    public abstract OptionalTradeDao optionalTradeDao();

    public static OptionalTradeDatabase getInstance(Context context) {
        // Each call runs the builder again and returns a new database object; nothing here keeps a
        // shared instance.
        return Room.databaseBuilder(context, OptionalTradeDatabase.class, "cache_optional_trade.db").build();
    }
}
