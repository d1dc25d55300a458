/*
 * Adapts AppModule.provideLocalDataSource to a Provider of PluginPreferences, getting the Context
 * from contextProvider.
 */
package com.meltara.plugin.transaction.di.module;

import android.content.Context;

import com.meltara.plugin.transaction.data.local.PluginPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataSourceFactory implements Factory<PluginPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public LocalDataSourceFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PluginPreferences get() {
    // Creates a new PluginPreferences over the application context on each call;
    // AppComponentImpl's DoubleCheck wrapper keeps the first one. A null result throws.
    return Preconditions.checkNotNull(module.provideLocalDataSource(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PluginPreferences> create(AppModule module, Provider<Context> contextProvider) {
    return new LocalDataSourceFactory(module, contextProvider);
  }
}
