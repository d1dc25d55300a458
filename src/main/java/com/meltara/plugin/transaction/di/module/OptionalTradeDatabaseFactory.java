/*
 * Exposes AppModule.provideOptionalTradeDatabase as a Provider.
 */
package com.meltara.plugin.transaction.di.module;

import com.meltara.plugin.transaction.data.local.OptionalTradeDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OptionalTradeDatabaseFactory implements Factory<OptionalTradeDatabase> {
  private final AppModule module;

  public OptionalTradeDatabaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OptionalTradeDatabase get() {
    // Reaches OptionalTradeDatabase.getInstance through the module and throws NullPointerException
    // on a null result; AppComponentImpl caches the first value.
    return Preconditions.checkNotNull(module.provideOptionalTradeDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OptionalTradeDatabase> create(AppModule module) {
    return new OptionalTradeDatabaseFactory(module);
  }
}
