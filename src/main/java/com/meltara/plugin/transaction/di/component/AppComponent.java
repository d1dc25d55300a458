/*
 * Declares the application-wide objects the transaction plugin hands out: the Android context,
 * local broadcasts, JSON, the HTTP stack, two databases, a DataFetcher and PluginPreferences.
 * AppComponentImpl implements it by building each object on first request and caching it.
 */
package com.meltara.plugin.transaction.di.component;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.meltara.plugin.transaction.data.local.OptionalTradeDatabase;
import com.meltara.plugin.transaction.data.local.PluginPreferences;
import com.meltara.plugin.transaction.data.local.TradeDatabase;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * app 级别的 Component
 */
public interface AppComponent {

    Context getContext();

    LocalBroadcastManager getLocalBroadcastManager();

    Gson getGson();

    Retrofit getRetrofit();

    OkHttpClient getOkHttpClient();

    TradeDatabase getTradeDatabase();

    OptionalTradeDatabase getOptionalTradeDatabase();

    DataFetcher getCommonCache();

    PluginPreferences getLocalDataSource();
}
