/*
 * Supplies application-scoped objects built from the Application passed to the constructor: the
 * context itself, a Gson, the two databases from their getInstance methods, a DataFetcherImpl and
 * PluginPreferences. The factories call these methods and AppComponentImpl caches the results, so
 * the module keeps no state beyond the Application.
 */
package com.meltara.plugin.transaction.di.module;

import android.app.Application;
import android.content.Context;

import com.meltara.plugin.transaction.data.local.OptionalTradeDatabase;
import com.meltara.plugin.transaction.data.local.PluginPreferences;
import com.meltara.plugin.transaction.data.local.TradeDatabase;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.datafetch.DataFetcherImpl;
import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.application = application;
    }

    public final Context provideContext() {
        return application;
    }

    /**
     * Returns a fresh Gson on each call; there is one instance per component only because
     * AppComponentImpl wraps this in DoubleCheck.
     */
    public final Gson provideGson() {
        return new Gson();
    }

    /**
     * Fails fast with an exception if getInstance returns null, rather than passing null on to
     * callers.
     */
    public final TradeDatabase provideTradeDatabase() {
        TradeDatabase tradeDatabase = TradeDatabase.getInstance(application);
        Intrinsics.checkExpressionValueIsNotNull(tradeDatabase, "TradeDatabase.create(application)");
        return tradeDatabase;
    }

    public final OptionalTradeDatabase provideOptionalTradeDatabase() {
        OptionalTradeDatabase optionalTradeDatabase = OptionalTradeDatabase.getInstance(application);
        Intrinsics.checkExpressionValueIsNotNull(optionalTradeDatabase, "OptionalTradeDatabase.create(application)");
        return optionalTradeDatabase;
    }

    /**
     * Switches to the application context, so the DataFetcherImpl does not keep whatever narrower
     * Context was passed in; coming from ContextFactory, this is already the Application.
     */
    public final DataFetcher provideCommonCache(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        return new DataFetcherImpl(applicationContext);
    }

    public final PluginPreferences provideLocalDataSource(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        return new PluginPreferences(applicationContext);
    }
}
