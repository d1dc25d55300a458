/*
 * Supplies a DataFetcher by passing the current Context to AppModule.provideCommonCache.
 */
package com.meltara.plugin.information.di.module;

import android.content.Context;

import com.meldenix.gold.common.datafetch.DataFetcher;

public final class CommonCacheFactory implements dagger.internal.Factory<DataFetcher> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public CommonCacheFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataFetcher get() {
    // Nothing is cached here: each get builds a new DataFetcherImpl, and DaggerAppComponent wraps
    // this factory in DoubleCheck to keep only one. A null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(module.provideCommonCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<DataFetcher> create(AppModule module, javax.inject.Provider<Context> contextProvider) {
    return new CommonCacheFactory(module, contextProvider);
  }
}
