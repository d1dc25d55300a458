package com.meltara.plugin.information.di.component;

import android.content.Context;

import com.google.gson.Gson;
import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meltara.plugin.information.data.local.InformationPreferences;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.util.NetworkUtil;

import retrofit2.Retrofit;

/**
 * The type App component.
 */
public interface AppComponent {

    /**
     * Gets context.
     *
     * @return the context
     */
    Context getContext();

    /**
     * Gets retrofit.
     *
     * @return the retrofit
     */
    Retrofit getRetrofit();

    /**
     * Gets gson.
     *
     * @return the gson
     */
    Gson getGson();

    /**
     * Gets database.
     *
     * @return the database
     */
    InformationDatabase getDatabase();

    /**
     * Gets data store.
     *
     * @return the data store
     */
    InformationPreferences getDataStore();

    /**
     * Gets common cache.
     *
     * @return the common cache
     */
    DataFetcher getCommonCache();

    /**
     * Gets store.
     *
     * @return the store
     */
    NetworkUtil getStore();

}
