package com.meldenix.gold.di.module;

import android.content.Context;

import a.a.b_2;
import a.a.c_2;
import c.x;

import com.a.c.e_2;

import javax.a.a_2;

/**
 * Each get() reads gson and Context afresh from their providers. In the component, gsonProvider is
 * the same provider object that RetrofitFactory receives, and both providers are assigned before
 * this factory is created.
 */
public final class OkHttpClientFactory implements b_2<x> {
  private final NetworkModule module;

  private final a_2<e_2> gsonProvider;

  private final a_2<Context> contextProvider;

  public OkHttpClientFactory(NetworkModule module, a_2<e_2> gsonProvider,
      a_2<Context> contextProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public x get() {
    return provideOkHttpClient();
  }

  public static b_2<x> create(NetworkModule module, a_2<e_2> gsonProvider,
      a_2<Context> contextProvider) {
    return new OkHttpClientFactory(module, gsonProvider, contextProvider);
  }

  public x provideOkHttpClient() {
    return c_2.a(module.createOkHttpClient(gsonProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
