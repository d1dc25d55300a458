/*
 * Declares the accessors that the app-wide dependency graph exposes. DaggerAppComponent implements
 * all but getContext by calling get() on a provider set up in its initialize method, and most of
 * those providers are memoized, so repeated calls hand back the same object.
 */
package com.meldenix.gold.di.component;

import android.content.Context;

import com.google.gson.Gson;
import com.meldenix.gold.SessionTimeoutWatcher;
import com.meldenix.gold.analytics.AnalyticsInitializer;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.core.AppStoreLauncher;
import com.meldenix.gold.core.CacheManager;
import com.meldenix.gold.core.CrashReporter;
import com.meldenix.gold.core.EventBusHelper;
import com.meldenix.gold.core.LoginReceiverRegistrar;
import com.meldenix.gold.core.MessageHelper;
import com.meldenix.gold.core.OpenPageBuilder;
import com.meldenix.gold.data.local.AppPreferences;
import com.meldenix.gold.data.local.HomeDatabase;
import com.meldenix.gold.data.local.database.MsgDatabaseHolder;
import com.meldenix.gold.plugin.CMBPluginManager;
import com.meldenix.gold.push.PushManager;
import com.meldenix.gold.ui.profile.coupon.coupons.CouponsRepository;

import retrofit2.Retrofit;

/**
 * 这里公开的是 DaggerAppComponent 能生成的实际类型列表
 */
public interface AppComponent {

    AnalyticsInitializer getAnalyticsInitializer();

    /**
     * Returns the Application held by AppModule, typed as Context.
     */
    Context getContext();

    CacheManager getCacheManager();

    AppPreferences getLocalDataSource();

    MsgDatabaseHolder getDatabase();

    CMBPluginManager getPluginManager();

    Retrofit getRetrofit();

    CrashReporter getCrashReporter();

    EventBusHelper getEventBusHelper();

    PushManager getPushManager();

    /**
     * Returns the shared DataFetcher that AppModule builds from the application context.
     */
    DataFetcher getCommonProvider();

    OpenPageBuilder getOpenPageBuilder();

    MessageHelper getMessageHelper();

    HomeDatabase getHomeDatabase();

    SessionTimeoutWatcher getSessionTimeoutWatcher();

    AppStoreLauncher getAppStoreLauncher();

    Gson getGson();

    LoginReceiverRegistrar getLoginReceiverRegistrar();

    /**
     * Returns the shared CouponsRepository, whose CouponApi is created from the same Retrofit
     * instance that getRetrofit returns.
     */
    CouponsRepository getCouponStore();
}
