/*
 * Implements AppComponent by creating one Provider per object at construction and answering each
 * getter from its Provider. A Builder collects an AppModule, which is required, plus an optional
 * LocalBroadcastManagerModule and NetworkModule; when those two are missing, build() creates them
 * with their no-argument constructors. build() then runs initialize once. Every provider except
 * the context one is wrapped in DoubleCheck. The first get() creates the object, and later calls
 * on the same component return that instance. Shared dependencies work the same way, so the Gson
 * used by both the OkHttpClient and the Retrofit is one object.
 */
package com.meltara.plugin.transaction.di.component;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.meltara.plugin.transaction.data.local.OptionalTradeDatabase;
import com.meltara.plugin.transaction.data.local.PluginPreferences;
import com.meltara.plugin.transaction.data.local.TradeDatabase;
import com.meltara.plugin.transaction.di.module.AppModule;
import com.meltara.plugin.transaction.di.module.CommonCacheFactory;
import com.meltara.plugin.transaction.di.module.ContextFactory;
import com.meltara.plugin.transaction.di.module.GsonFactory;
import com.meltara.plugin.transaction.di.module.LocalBroadcastManagerFactory;
import com.meltara.plugin.transaction.di.module.LocalBroadcastManagerModule;
import com.meltara.plugin.transaction.di.module.LocalDataSourceFactory;
import com.meltara.plugin.transaction.di.module.NetworkModule;
import com.meltara.plugin.transaction.di.module.OkHttpClientFactory;
import com.meltara.plugin.transaction.di.module.OptionalTradeDatabaseFactory;
import com.meltara.plugin.transaction.di.module.RetrofitFactory;
import com.meltara.plugin.transaction.di.module.TradeDatabaseFactory;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {
  /**
   * Not cached: each get() calls AppModule.provideContext again, which returns the same
   * Application.
   */
  private Provider<Context> contextProvider;

  private Provider<OptionalTradeDatabase> optionalTradeDatabaseProvider;

  private Provider<DataFetcher> commonCacheProvider;

  private Provider<PluginPreferences> localDataSourceProvider;

  private Provider<TradeDatabase> tradeDatabaseProvider;

  private Provider<Gson> gsonProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  /**
   * Kept so getContext can call the module directly instead of going through contextProvider.
   */
  private AppModule appModule;

  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each factory captures the provider fields passed to it at this moment. A
   * provider must be assigned before any line that passes it. Moving the okHttpClientProvider line
   * below retrofitProvider would hand RetrofitFactory a null, and its first get() would fail.
   */
  private void initialize(final Builder builder) {
    this.appModule = builder.appModule;
    this.contextProvider = ContextFactory.create(builder.appModule);
    this.localBroadcastManagerProvider = DoubleCheck.provider(LocalBroadcastManagerFactory.create(builder.localBroadcastModule, contextProvider));
    this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.appModule));
    // Shares the cached gsonProvider, so the client's TokenExpiryInterceptor and the Retrofit
    // converter use one Gson instance.
    this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule, gsonProvider, contextProvider));
    this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, okHttpClientProvider, gsonProvider));
    this.tradeDatabaseProvider = DoubleCheck.provider(TradeDatabaseFactory.create(builder.appModule));
    this.optionalTradeDatabaseProvider = DoubleCheck.provider(OptionalTradeDatabaseFactory.create(builder.appModule));
    this.commonCacheProvider = DoubleCheck.provider(CommonCacheFactory.create(builder.appModule, contextProvider));
    this.localDataSourceProvider = DoubleCheck.provider(LocalDataSourceFactory.create(builder.appModule, contextProvider));
  }

  @Override
  public Context getContext() {
    // Throws NullPointerException with this message if provideContext returns null.
    return Preconditions.checkNotNull(appModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LocalBroadcastManager getLocalBroadcastManager() {
    return this.localBroadcastManagerProvider.get();
  }

  @Override
  public Gson getGson() {
    return this.gsonProvider.get();
  }

  @Override
  public Retrofit getRetrofit() {
    return this.retrofitProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    return this.okHttpClientProvider.get();
  }

  @Override
  public TradeDatabase getTradeDatabase() {
    return this.tradeDatabaseProvider.get();
  }

  @Override
  public OptionalTradeDatabase getOptionalTradeDatabase() {
    return this.optionalTradeDatabaseProvider.get();
  }

  @Override
  public DataFetcher getCommonCache() {
    return this.commonCacheProvider.get();
  }

  @Override
  public PluginPreferences getLocalDataSource() {
    return this.localDataSourceProvider.get();
  }

  /**
   * Collects modules before build(); each setter rejects null at once and returns the builder for
   * chaining.
   */
  public static final class Builder {
    private LocalBroadcastManagerModule localBroadcastModule;

    private NetworkModule networkModule;

    private AppModule appModule;

    private Builder() {
    }

    public AppComponent build() {
      // AppModule needs an Application in its constructor, so unlike the other two modules it
      // cannot be defaulted here.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (localBroadcastModule == null) {
        this.localBroadcastModule = new LocalBroadcastManagerModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new AppComponentImpl(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder localBroadcastManagerModule(LocalBroadcastManagerModule localBroadcastModule) {
      this.localBroadcastModule = Preconditions.checkNotNull(localBroadcastModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
