package com.meldenix.gold.di.module;

import a.a.b_2;
import a.a.c_2;
import c.x;

import com.a.c.e_2;

import e.n;

import javax.a.a_2;

/**
 * Needs okHttpClientProvider and gsonProvider, which the component assigns before creating this
 * factory. gsonProvider is shared with OkHttpClientFactory.
 */
public final class RetrofitFactory implements b_2<n> {
  private final NetworkModule module;

  private final a_2<x> okHttpClientProvider;

  private final a_2<e_2> gsonProvider;

  public RetrofitFactory(NetworkModule module, a_2<x> okHttpClientProvider,
      a_2<e_2> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public n get() {
    return provideRetrofit();
  }

  public static b_2<n> create(NetworkModule module, a_2<x> okHttpClientProvider,
      a_2<e_2> gsonProvider) {
    return new RetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }

  /**
   * Each get() pulls the current client and gson and builds through createRetrofit.
   */
  public n provideRetrofit() {
    return c_2.a(module.createRetrofit(okHttpClientProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
