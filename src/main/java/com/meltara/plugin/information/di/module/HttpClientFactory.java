/*
 * Builds the OkHttpClient by handing the current Gson and Context to
 * NetworkModule.provideHttpClient, which attaches the interceptors and timeouts.
 */
package com.meltara.plugin.information.di.module;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;

public final class HttpClientFactory implements dagger.internal.Factory<OkHttpClient> {
  private final NetworkModule module;

  private final javax.inject.Provider<Gson> gsonProvider;

  private final javax.inject.Provider<Context> contextProvider;

  public HttpClientFactory(NetworkModule module, javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are resolved on every get, Gson first and then Context. In this graph Gson is
    // cached, while Context comes straight from AppModule. A null client throws
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(module.provideHttpClient(gsonProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<OkHttpClient> create(NetworkModule module, javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<Context> contextProvider) {
    return new HttpClientFactory(module, gsonProvider, contextProvider);
  }
}
