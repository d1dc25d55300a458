/*
 * Static setters that each write one dependency into a field of a TradeManager after it has been
 * built with its no-argument constructor. RepositoryFactory and TradeComponentImpl call them. They
 * do no checks, so a null instance throws NullPointerException and a null value is stored as
 * given. The config goes into tradeTopicHelper and the preferences into preferenceHelper.
 */
package com.meltara.plugin.transaction.ui.trade;

import com.meltara.plugin.transaction.data.local.OptionalTradeDatabase;
import com.meltara.plugin.transaction.data.local.PluginPreferences;
import com.meltara.plugin.transaction.data.local.TradeDatabase;
import com.meltara.plugin.transaction.data.remote.TradeService;
import com.meltara.plugin.transaction.tradeinfo.TradeInfoRepository;
import com.google.gson.Gson;

public final class RepositoryInjector {

    public static void setApi(TradeManager instance, TradeService api) {
        instance.tradeService = api;
    }

    public static void setConfig(TradeManager instance, TradeInfoRepository config) {
        instance.tradeTopicHelper = config;
    }

    public static void setTradeDatabase(TradeManager instance, TradeDatabase tradeDatabase) {
        instance.tradeDatabase = tradeDatabase;
    }

    public static void setOptionalDatabase(TradeManager instance, OptionalTradeDatabase optionalDatabase) {
        instance.optionalTradeDatabase = optionalDatabase;
    }

    public static void setGson(TradeManager instance, Gson gson) {
        instance.gson = gson;
    }

    public static void setPluginPreferences(TradeManager instance, PluginPreferences preference) {
        instance.preferenceHelper = preference;
    }
}
