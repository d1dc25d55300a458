package com.meltara.plugin.information.di.component;

import android.content.Context;

import com.a.c.e_2;
import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meltara.plugin.information.data.local.InformationPreferences;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.util.NetworkUtil;

import e.n;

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
    n getRetrofit();

    /**
     * Gets gson.
     *
     * @return the gson
     */
    e_2 getGson();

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
