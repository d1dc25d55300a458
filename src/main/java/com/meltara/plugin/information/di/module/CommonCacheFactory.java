package com.meltara.plugin.information.di.module;

import android.content.Context;

import com.meldenix.gold.common.datafetch.DataFetcher;

/**
 * Resolves the context only when get is called, not at construction, and then asks AppModule for a
 * DataFetcher.
 */
public final class CommonCacheFactory implements a.a.b_2<DataFetcher> {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  public CommonCacheFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataFetcher get() {
    // Each call reads contextProvider again and calls provideCommonCache again.
    return a.a.c_2.a(module.provideCommonCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<DataFetcher> create(AppModule module, javax.a.a_2<Context> contextProvider) {
    return new CommonCacheFactory(module, contextProvider);
  }
}
