/*
 * Adapts AppModule.provideCommonCache to a Provider, pulling a Context from contextProvider on
 * each get().
 */
package com.meltara.plugin.transaction.di.module;

import android.content.Context;

import com.meldenix.gold.common.datafetch.DataFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonCacheFactory implements Factory<DataFetcher> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public CommonCacheFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataFetcher get() {
    // Builds a new DataFetcherImpl per call and throws NullPointerException if the module returns
    // null; AppComponentImpl wraps this factory in DoubleCheck so it runs once per component.
    return Preconditions.checkNotNull(module.provideCommonCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataFetcher> create(AppModule module, Provider<Context> contextProvider) {
    return new CommonCacheFactory(module, contextProvider);
  }
}
