package com.meltara.plugin.information.di.module;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.datafetch.DataFetcherImpl;
import com.meldenix.gold.common.util.NetworkUtil;

/**
 * The type App module.
 */
public class AppModule {

    /**
     * The Application.
     */
    protected final Application application;

    /**
     * Instantiates a new App module.
     *
     * @param application the application
     */
    public AppModule(Application application) {
        // Stored as given. Every context-taking provider in the component ends up receiving this
        // object.
        this.application = application;
    }

    /**
     * Provide context context.
     *
     * @return the context
     */
    Context provideContext() {
        // Returns the Application itself, so dependents hold an application-lifetime context and
        // never an activity.
        return application;
    }

    /**
     * Provide gson gson.
     *
     * @return the gson
     */
    Gson provideGson() {
        // Returns a new instance on every call.
        return new Gson();
    }

    /**
     * Provide database information database.
     *
     * @return the information database
     */
    InformationDatabase provideDatabase() {
        // Delegates to InformationDatabase.getDatabase, so whether instances are shared is up to
        // that method.
        return InformationDatabase.getDatabase(application);
    }

    /**
     * Provide common cache data fetcher.
     *
     * @param context the context
     * @return the data fetcher
     */
    DataFetcher provideCommonCache(Context context) {
        // Builds a new DataFetcherImpl on each call, using the context passed in.
        return new DataFetcherImpl(context);
    }

    /**
     * Provide store network util.
     *
     * @param context the context
     * @return the network util
     */
    NetworkUtil provideStore(Context context) {
        // Builds a new NetworkUtil on each call, using the context passed in.
        return new NetworkUtil(context);
    }

}
