package com.meltara.plugin.information.di.module;

import c.x;

import com.a.c.e_2;

import e.n;

/**
 * Builds from NetworkModule.provideRetrofit, taking the client and gson from the providers it was
 * constructed with.
 */
public final class RetrofitFactory implements a.a.b_2<n> {
  private final NetworkModule module;

  private final javax.a.a_2<x> httpClientProvider;

  private final javax.a.a_2<e_2> gsonProvider;

  public RetrofitFactory(NetworkModule module, javax.a.a_2<x> httpClientProvider, javax.a.a_2<e_2> gsonProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public n get() {
    // The client and gson are read from their providers on each call, so this factory does not fix
    // which instances are used.
    return a.a.c_2.a(module.provideRetrofit(httpClientProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<n> create(NetworkModule module, javax.a.a_2<x> httpClientProvider, javax.a.a_2<e_2> gsonProvider) {
    return new RetrofitFactory(module, httpClientProvider, gsonProvider);
  }
}
