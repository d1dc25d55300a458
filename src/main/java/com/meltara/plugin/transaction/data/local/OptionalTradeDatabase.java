package com.meltara.plugin.transaction.data.local;

import android.arch.persistence.room.e_2;
import android.arch.persistence.room.f_2;
import android.content.Context;

import com.meltara.plugin.transaction.ui.trade.dao.OptionalTradeDao;

public abstract class OptionalTradeDatabase extends f_2 {

    public abstract OptionalTradeDao optionalTradeDao();

    /**
     * Each call builds a new instance over cache_optional_trade.db, and nothing here keeps it.
     */
    public static OptionalTradeDatabase getInstance(Context context) {
        return e_2.a(context, OptionalTradeDatabase.class, "cache_optional_trade.db").b();
    }
}
