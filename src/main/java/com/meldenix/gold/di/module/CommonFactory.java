package com.meldenix.gold.di.module;

import android.content.Context;

import a.a.b_2;
import a.a.c_2;

import com.meldenix.gold.common.datafetch.DataFetcher;

import javax.a.a_2;

/**
 * Each get() reads the Context from contextProvider and hands it to the module. The module then
 * builds a new DataFetcherImpl from it.
 */
public final class CommonFactory implements b_2<DataFetcher> {
  private final AppModule module;

  private final a_2<Context> contextProvider;

  public CommonFactory(AppModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataFetcher get() {
    return provideCommon();
  }

  public static b_2<DataFetcher> create(AppModule module, a_2<Context> contextProvider) {
    return new CommonFactory(module, contextProvider);
  }

  public DataFetcher provideCommon() {
    return c_2.a(module.provideCommonComponent(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
