/*
 * Dagger factory that builds a DataFetcher by passing the current Context from contextProvider to
 * AppModule.provideCommonComponent.
 */
package com.meldenix.gold.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.meldenix.gold.common.datafetch.DataFetcher;

import javax.inject.Provider;

public final class CommonFactory implements Factory<DataFetcher> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public CommonFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataFetcher get() {
    return provideCommon();
  }

  public static Factory<DataFetcher> create(AppModule module, Provider<Context> contextProvider) {
    return new CommonFactory(module, contextProvider);
  }

  public DataFetcher provideCommon() {
    // The module makes a new DataFetcherImpl on each call, and a null result fails with the
    // non-null message. The component wraps this factory in DoubleCheck, so only the first
    // DataFetcher is kept.
    return Preconditions.checkNotNull(module.provideCommonComponent(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
