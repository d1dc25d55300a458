/*
 * Supplies the app-level objects that the factories in this package turn into providers, all
 * rooted in the one Application passed to the constructor. getApplication and getContext return
 * that same object. provideEventBusHelper, provideGson, providePluginRepo and
 * provideCommonComponent construct a new object on each call; the component's DoubleCheck wrapping
 * keeps one of each.
 */
package com.meldenix.gold.di.module;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.datafetch.DataFetcherImpl;
import com.meldenix.gold.core.EventBusHelper;
import com.meldenix.gold.data.local.HomeDatabase;
import com.meldenix.gold.plugin.CMBPluginRepo;

/**
 * 提供应用级依赖的模块，以 Application 为基础。
 */
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

	Application getApplication() {
        return application;
    }

    Context getContext() {
        return application;
    }

    EventBusHelper provideEventBusHelper() {
        return new EventBusHelper();
    }

    Gson provideGson() {
        return new Gson();
    }

    /**
     * 一律使用 Application 作为标准的 Context
     */
    CMBPluginRepo providePluginRepo() {
        return new CMBPluginRepo(getContext());
    }

    HomeDatabase provideHomeDatabase() {
        return HomeDatabase.getInstance(application);
    }

    /**
     * The context argument comes from contextProvider, which yields this module's application.
     */
    DataFetcher provideCommonComponent(Context context) {
        return new DataFetcherImpl(context);
    }
}
