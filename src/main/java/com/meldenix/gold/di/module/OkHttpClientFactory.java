/*
 * Dagger factory that asks NetworkModule for an OkHttpClient, passing the current Gson and Context
 * from its two providers. A null client fails Preconditions.checkNotNull with the non-null
 * message.
 */
package com.meldenix.gold.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  public OkHttpClientFactory(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public static Factory<OkHttpClient> create(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    return new OkHttpClientFactory(module, gsonProvider, contextProvider);
  }

  public OkHttpClient provideOkHttpClient() {
    // Each call here builds a new client with new interceptors. The component wraps this factory
    // in DoubleCheck, so the graph keeps one client, and the Gson it reads is the shared
    // singleton.
    return Preconditions.checkNotNull(module.createOkHttpClient(gsonProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
