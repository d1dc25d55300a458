/*
 * Implements AppComponent by wiring the module factories into a graph of providers when the
 * component is constructed. The Builder collects AppModule and NetworkModule, build() creates the
 * component, and initialize links each provider to the providers it depends on. DoubleCheck wraps
 * every provider except the Context one, so each object is made on the first getter call and the
 * same one is returned afterwards.
 */
package com.meltara.plugin.information.di.component;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.meltara.plugin.information.di.module.AppModule;
import com.meltara.plugin.information.di.module.CommonCacheFactory;
import com.meltara.plugin.information.di.module.ContextFactory;
import com.meltara.plugin.information.di.module.DatabaseFactory;
import com.meltara.plugin.information.di.module.GsonFactory;
import com.meltara.plugin.information.di.module.HttpClientFactory;
import com.meltara.plugin.information.di.module.NetworkModule;
import com.meltara.plugin.information.di.module.RetrofitFactory;
import com.meltara.plugin.information.di.module.StoreFactory;
import com.meltara.plugin.information.data.local.InformationDatabase;
import com.meltara.plugin.information.data.local.InformationPreferences;
import com.meltara.plugin.information.data.local.InformationPreferencesFactory;
import com.meldenix.gold.common.datafetch.DataFetcher;
import com.meldenix.gold.common.util.NetworkUtil;

import retrofit2.Retrofit;

/**
 * The type Dagger app component.
 */
public final class DaggerAppComponent implements AppComponent {
  private javax.inject.Provider<Gson> gsonProvider;

  /**
   * Not cached: each get calls AppModule.provideContext, which returns the same Application every
   * time.
   */
  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<OkHttpClient> httpClientProvider;

  private javax.inject.Provider<Retrofit> retrofitProvider;

  private javax.inject.Provider<InformationDatabase>
      databaseProvider;

  private javax.inject.Provider<InformationPreferences>
      dataStoreProvider;

  private javax.inject.Provider<DataFetcher> commonCacheProvider;

  private javax.inject.Provider<NetworkUtil> storeProvider;

  /**
   * Kept for getContext, which calls the module directly instead of going through contextProvider.
   */
  private AppModule appModule;

  private DaggerAppComponent(Builder builder) {    initialize(builder);  }

  /**
   * Builder builder.
   *
   * @return the builder
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appModule = builder.appModule;
    this.gsonProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.appModule));
    this.contextProvider = ContextFactory.create(builder.appModule);
    this.httpClientProvider = dagger.internal.DoubleCheck.provider(HttpClientFactory.create(builder.networkModule, gsonProvider, contextProvider));
    this.dataStoreProvider = dagger.internal.DoubleCheck.provider(InformationPreferencesFactory.create(contextProvider));
    // Because the Retrofit is cached, the endpoint from InformationPreferences is read only once,
    // on the first getRetrofit call; that call also builds the OkHttpClient and the Gson if they
    // have not been made yet.
    this.retrofitProvider = dagger.internal.DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, httpClientProvider, gsonProvider, dataStoreProvider));
    this.databaseProvider = dagger.internal.DoubleCheck.provider(DatabaseFactory.create(builder.appModule));
    this.commonCacheProvider = dagger.internal.DoubleCheck.provider(CommonCacheFactory.create(builder.appModule, contextProvider));
    this.storeProvider = dagger.internal.DoubleCheck.provider(StoreFactory.create(builder.appModule, contextProvider));
  }

  @Override
  public Context getContext() {
    // Calls AppModule.provideContext on every call; a null result makes checkNotNull throw
    // NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(ContextFactory.proxyProvideContext(appModule), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Retrofit getRetrofit() {
    return retrofitProvider.get();
  }

  @Override
  public Gson getGson() {
    return gsonProvider.get();
  }

  @Override
  public InformationDatabase getDatabase() {
    return databaseProvider.get();
  }

  @Override
  public InformationPreferences getDataStore() {
    return dataStoreProvider.get();
  }

  @Override
  public DataFetcher getCommonCache() {
    return commonCacheProvider.get();
  }

  @Override
  public NetworkUtil getStore() {
    return storeProvider.get();
  }

  /**
   * The type Builder.
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private AppModule appModule;

    private Builder() {
    }

    /**
     * Build app component.
     *
     * @return the app component
     */
    public AppComponent build() {
      // AppModule is required because five of the factories read it; NetworkModule falls back to a
      // fresh default instance.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * App module builder.
     *
     * @param appModule the app module
     * @return the builder
     */
    public Builder appModule(AppModule appModule) {
      // checkNotNull rejects a null module here, so build() sees null only when this setter was
      // never called.
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Network module builder.
     *
     * @param networkModule the network module
     * @return the builder
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = dagger.internal.Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
