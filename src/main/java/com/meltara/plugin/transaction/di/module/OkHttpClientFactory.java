/*
 * Adapts NetworkModule.provideOkHttpClient to a Provider, drawing the Gson and Context from their
 * own providers on each get().
 */
package com.meltara.plugin.transaction.di.module;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  public OkHttpClientFactory(NetworkModule module, Provider<Gson> gsonProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both arguments are resolved before the module runs. With AppComponentImpl's cached
    // gsonProvider, the client's TokenExpiryInterceptor gets the same Gson that Retrofit later
    // uses. A null client throws.
    return Preconditions.checkNotNull(module.provideOkHttpClient(gsonProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module, Provider<Gson> gsonProvider, Provider<Context> contextProvider) {
    return new OkHttpClientFactory(module, gsonProvider, contextProvider);
  }
}
