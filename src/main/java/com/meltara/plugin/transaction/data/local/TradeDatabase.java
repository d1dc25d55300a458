/*
 * Room database class for cached trade data, exposing four DAOs for trade lists, forex quotes,
 * exchange quote lists and optional trades, stored in cache_trade.db.
 */
package com.meltara.plugin.transaction.data.local;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.meltara.plugin.transaction.ui.trade.dao.ExchangeDao;
import com.meltara.plugin.transaction.ui.trade.dao.ForexDao;
import com.meltara.plugin.transaction.ui.trade.dao.OptionalTradeDao;
import com.meltara.plugin.transaction.ui.trade.dao.TradeDao;

public abstract class TradeDatabase extends RoomDatabase {

    public abstract TradeDao tradeListDao();

    public abstract ForexDao tradeQuotesDao();

    public abstract ExchangeDao tradeQuoteListDao();

    public abstract OptionalTradeDao optionalTradeDao();

    public static TradeDatabase getInstance(Context context) {
        // A new database object is built on every call; its file name differs from the
        // optional-trade database, so the two keep separate storage.
        return Room.databaseBuilder(context, TradeDatabase.class, "cache_trade.db").build();
    }
}
