package com.meltara.plugin.information.di.module;

import android.content.Context;

import c.x;

import com.a.c.e_2;

/**
 * Builds the client from NetworkModule and defers reading gson and context until get is called.
 */
public final class HttpClientFactory implements a.a.b_2<x> {
  private final NetworkModule module;

  private final javax.a.a_2<e_2> gsonProvider;

  private final javax.a.a_2<Context> contextProvider;

  public HttpClientFactory(NetworkModule module, javax.a.a_2<e_2> gsonProvider, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public x get() {
    // Both inputs are read from their providers on each call. DaggerAppComponent passes the same
    // gsonProvider field here as to RetrofitFactory.
    return a.a.c_2.a(module.provideHttpClient(gsonProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<x> create(NetworkModule module, javax.a.a_2<e_2> gsonProvider, javax.a.a_2<Context> contextProvider) {
    return new HttpClientFactory(module, gsonProvider, contextProvider);
  }
}
